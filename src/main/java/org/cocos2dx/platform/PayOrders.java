/*
 * Parses the order JSON once, in the constructor, into final fields, so an instance never changes
 * after it is built. Every key is required: a missing key, or a value that cannot be read as the
 * right type, makes the constructor throw JSONException. ThirdSdkLua.pay catches and logs that
 * exception.
 */
package org.cocos2dx.platform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order of one pay call, read from the JSON object that Lua hands in under the same names.
 */
public class PayOrders {
    private final int dzPayAmount;
    private final int dzPropsType;
    private final int dzPropsId;
    private final int dzProjectId;
    private final String shopMsg;
    private final String dzUserId;

    public PayOrders(String order) throws JSONException {
        JSONObject json = new JSONObject(order);
        // getInt also accepts a number written as a string, such as "6", and cuts a fraction, so
        // 6.5 becomes 6.
        dzPayAmount = json.getInt("dzPayAmount");
        dzPropsType = json.getInt("dzPropsType");
        dzPropsId = json.getInt("dzPropsId");
        dzProjectId = json.getInt("dzProjectId");
        shopMsg = json.getString("shopMsg");
        dzUserId = json.getString("dzUserId");
    }

    public int getDzPayAmount() {
        return dzPayAmount;
    }

    public int getDzPropsType() {
        return dzPropsType;
    }

    public int getDzPropsId() {
        return dzPropsId;
    }

    public int getDzProjectId() {
        return dzProjectId;
    }

    public String getShopMsg() {
        return shopMsg;
    }

    public String getDzUserId() {
        return dzUserId;
    }
}
