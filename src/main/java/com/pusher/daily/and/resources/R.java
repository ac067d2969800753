package com.pusher.daily.and.resources;

public final class R {

    private R() {

    }

    public static final class color {
        public static final int fcm = 2131099805;

        private color() {

        }
    }

    public static final class drawable {
        public static final int fcm = 2131231026;

        private drawable() {

        }
    }
}
