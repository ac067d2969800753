package com.lanvotec.sdk;

/**
 * Attribution and account state handed to OnLanvotecInitedListener; the strings stay null until
 * the init knows them.
 */
public class LanvotecData {
    public String adid = null;//后台用户id
    public String network = null;//渠道
    public String adgroup = null;//子渠道
    public String creative = null;
    /**
     * False until the init sets it, so an unknown source reads as non-organic.
     */
    public boolean is_organic = false;//自然量
}
