// Stand-in for the HMS ads SDK's request parameters (the SDK cannot be had here).
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
