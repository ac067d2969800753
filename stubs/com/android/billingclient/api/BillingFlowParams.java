/* Stand-in for Google Play Billing (not the real library): this machine has no Play Store. The
 * store is unpaid: no product, purchase or token unless a test's own call puts one there. */
package com.android.billingclient.api;

import java.util.List;

/**
 * Keeps only the product list and the two ids that launchBillingFlow reads. Its build checks
 * nothing, so a missing product list gets DEVELOPER_ERROR from launchBillingFlow here, where the
 * Play Billing builder throws.
 */
public class BillingFlowParams {
    final List<ProductDetailsParams> productDetailsParamsList;
    final String obfuscatedAccountId;
    final String obfuscatedProfileId;

    private BillingFlowParams(List<ProductDetailsParams> list, String accountId, String profileId) {
        productDetailsParamsList = list;
        obfuscatedAccountId = accountId;
        obfuscatedProfileId = profileId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> list;
        private String accountId;
        private String profileId;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            this.list = list;
            return this;
        }

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(list, accountId, profileId);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
