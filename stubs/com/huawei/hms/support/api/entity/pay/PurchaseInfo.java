// Stand-in for the HMS pay SDK's purchase info (no billing service here).
package com.huawei.hms.support.api.entity.pay;

public class PurchaseInfo {
}
