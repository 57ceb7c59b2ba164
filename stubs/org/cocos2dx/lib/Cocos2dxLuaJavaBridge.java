// Stand-in for the Cocos2d-x Lua bridge (no Lua VM here): records, in order, what Lua is handed and which handlers are released.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /**
     * Not in the engine's bridge; one static log shared by every caller.
     */
    public static final List<String> calls = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(luaFunctionId + " " + value);
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        calls.add(luaFunctionName + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        calls.add("release " + luaFunctionId);
        return 0;
    }
}
