/*
 * Turns a JSON response text into an EStoreAppList of EStoreAppInfo entries. A top-level "code"
 * key marks an error reply, and only code and msg are copied from it. Otherwise a "results" object
 * supplies the paging counters and an "item" array, and each element of that array becomes one
 * EStoreAppInfo. Optional item fields are set only when their key is present. Malformed JSON
 * yields null instead of a list.
 */
package com.zalvafen.sc.housekeeper.estore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserHelper {

    /**
     * Returns an empty list when the object has neither "code" nor "results". It returns a list
     * holding only the error fields when "code" is present, and "code" is checked first, so it
     * wins if both keys exist. It returns null when parsing throws JSONException.
     */
    public static EStoreAppList<EStoreAppInfo> parseJsonInfo(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            EStoreAppList<EStoreAppInfo> list = new EStoreAppList<EStoreAppInfo>();
            if(json.has("code")){
                String code = json.optString("code"); //错误码        
                String msg = json.optString("msg"); //错误信息
                list.setCode(code);
                list.setMsg(msg);
            }else if(json.has("results")){
                JSONObject resultJson = json.optJSONObject("results");
                // All three counters are required. Each is read as text and parsed, so
                // "startIndex":"20" becomes 20, while an absent key gives "" and parseInt throws
                // NumberFormatException out of this method.
                list.setStartIndex(Integer.parseInt(resultJson.optString("startIndex")));
                list.setCurrentCount(Integer.parseInt(resultJson.optString("currentCount")));
                list.setItemCount(Integer.parseInt(resultJson.optString("itemCount")));

                // The item array is required here and is read in index order, so the list keeps
                // the server's order.
                JSONArray dataArray = resultJson.optJSONArray("item");
                for(int i = 0;i<dataArray.length();i++){
                    EStoreAppInfo item = new EStoreAppInfo();
                    JSONObject newJsonObject = dataArray.getJSONObject(i);
                    item.setAppName(newJsonObject.optString("appName"));
                    item.setAppId(Integer.parseInt(newJsonObject.optString("appId")));
                    item.setAppIcon(newJsonObject.optString("appIcon"));
                    // From here on, fields are copied only when their key exists. isBuy and
                    // isRecommend go through Boolean.parseBoolean, so any text other than a
                    // case-insensitive "true" gives false.
                    if(newJsonObject.has("appPriceUnit")){
                        item.setAppPriceUnit(Integer.parseInt(newJsonObject.optString("appPriceUnit")));
                    }
                    if(newJsonObject.has("appPrice")){
                        item.setAppPrice(Float.parseFloat(newJsonObject.optString("appPrice")));
                    }
                    
                    if(newJsonObject.has("appRate")){
                        item.setAppRate(Float.parseFloat(newJsonObject.optString("appRate")));
                    }
                    if(newJsonObject.has("appCategoryName")){
                        item.setAppCategoryName(newJsonObject.optString("appCategoryName"));
                    }
                    if(newJsonObject.has("isBuy")){
                        item.setBuy(Boolean.parseBoolean(newJsonObject.optString("isBuy")));
                    }
                    if(newJsonObject.has("isRecommend")){
                        item.setRecommend(Boolean.parseBoolean(newJsonObject.optString("isRecommend")));
                    }
                    if(newJsonObject.has("author")){
                        item.setAuthor(newJsonObject.optString("author"));
                    }
                    list.add(item);
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
