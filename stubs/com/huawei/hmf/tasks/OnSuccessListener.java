// Stand-in for the HMS SDK's task listener (the SDK cannot be had here).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
