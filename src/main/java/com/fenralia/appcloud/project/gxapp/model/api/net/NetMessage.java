/*
 * Wraps one server response as a JSONObject and reads its fields through getters that catch JSON
 * errors. The String constructor keeps the raw text for getJsonList and parses it into the object
 * the other getters read. Setters can also build or change that object by hand. A missing or
 * wrongly typed field yields a fallback: null for strings, false for booleans, 0 for getCmsState.
 */
package com.fenralia.appcloud.project.gxapp.model.api.net;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetMessage
{
    private String message;
    private boolean state;
    /**
     * Stays null only when the String constructor receives null; getJson then returns null.
     */
    private JSONObject jsonObject = null;
    private String json;

    public NetMessage()
    {
        jsonObject = new JSONObject();
    }

    //jsonString 为服务器数据
    public NetMessage(String jsonString)
    {
        if (jsonString == null)
            return;

        try
        {
            json = jsonString;
            jsonObject = new JSONObject(jsonString);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Unparseable text leaves an empty object, so the field getters return their fallbacks
            // while json still holds the raw text.
            jsonObject = new JSONObject();
        }
    }

    public void setJson(String json)
    {
        try
        {
            // On bad input the previous object is kept. json is not updated here, so getJsonList
            // still parses the constructor's text.
            jsonObject = new JSONObject(json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void setCode(int code)
    {
        try
        {
            // Writes under MyState rather than state, so getState and getCmsState do not see this
            // value.
            jsonObject.put(KEY.KEY_STATE, code);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void setMsg(String msg)
    {
        try
        {
            jsonObject.put(KEY.ATTACH_TEXT_KEY, msg);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void setData(String data)
    {
        try
        {
            jsonObject.put(KEY.RESPONSE_DATA_KEY, data);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public boolean getSuccess()
    {
        boolean success = VALUE.RESULT_FAILURE;
        try
        {
            // Reads a boolean under the key SUCESS, spelled as in VALUE. If the key is absent, the
            // result stays false.
            success = jsonObject.getBoolean(VALUE.RESULT_SUCCESS);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return success;
    }

    //获取message字段
    public String getMessage()
    {
        String msg = null;
        try
        {
            msg = jsonObject.getString("message");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return msg;
    }

    //错误字段
    public String getEroor()
    {
        String msg = null;
        try
        {
            msg = jsonObject.getString("error");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return msg;
    }

    //错误字段中的description
    public String getDescription()
    {
        String msg = null;
        try
        {
            // error must hold an object, or a string containing one, because getString returns its
            // text and that text is parsed again. Example: {"error":{"description":"bad id"}}
            // gives bad id; a plain-text error gives null.
            msg = new JSONObject(jsonObject.getString("error")).getString("description");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return msg;
    }

    //获取cms status字段话
    public boolean getState()
    {
        boolean status = false;
        try
        {
            // org.json getBoolean accepts true/false or the strings "true"/"false". A numeric
            // state such as 200 throws, so the result is false.
            status = jsonObject.getBoolean("state");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return status;
    }

    //获取cms status字段话
    public int getCmsState()
    {
        int status = 0;
        try
        {
            // getInt accepts numbers and numeric strings. {"state":200} gives 200, while
            // {"state":true} throws and gives 0.
            status = jsonObject.getInt("state");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return status;
    }

    //获取data字段内容
    public String getData()
    {
        String dataString = null;
        try
        {
            dataString = jsonObject.getString(KEY.RESPONSE_DATA_KEY);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return dataString;
    }

    //获取整个json
    public String getJson()
    {
        if (jsonObject == null)
            return null;
        // Serialises the current object, so changes made by setters are included.
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    //获取整个json如果是jsonArray 返回的json array
    public String getJsonList()
    {

        if (json == null)
            return null;
        String dataString = null;
        try
        {
            // Succeeds only when the raw response is a JSON array. An object body throws here, and
            // null is returned.
            dataString = NBSJSONArrayInstrumentation.toString(new JSONArray(json));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return dataString;
    }

    // 获取指定字段数据
    public String getData(String key)
    {
        // The has check avoids an exception for absent keys, which return null.
        if (jsonObject.has(key))
        {
            try
            {
                return jsonObject.getString(key);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * HTTP请求结果
     */
    public interface KEY
    {
        //状态字段
        String KEY_STATE = "MyState";

        int CODE = 0;
        
        //附加文本字段
        String ATTACH_TEXT_KEY = "attach_text";

        String KEY_SUCCESS = "SUCESS";

        String RESPONSE_DATA_KEY = "data";
    }

    public interface VALUE
    {
        String RESULT_SUCCESS = "SUCESS";

        boolean RESULT_FAILURE = false;
    }
}
