/*
 * Keeps process-wide state for the app: a static reference to itself set in onCreate, a static
 * current StaffBean, and a permission list held on the instance. At startup it sends one request
 * to the version address through the shared request queue. When the reply parses, it caches the
 * reply's version object in shared preferences.
 */
package com.britelio.mtmc.base;

import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.britelio.mtmc.bean.QuanxianBean;
import com.britelio.mtmc.bean.StaffBean;
import com.britelio.mtmc.bean.VersionBean;
import com.britelio.mtmc.utils.PostFormRequest;
import com.britelio.mtmc.utils.ReqQueSingleton;
import com.britelio.mtmc.utils.ResponseListener;
import com.britelio.mtmc.utils.SharedPrefsUtil;
import com.mob.MobApplication;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends MobApplication {
    /**
     * Null until onCreate runs, so getContextApp returns null if called before that.
     */
    private static App mApp;//全局Application实例

    private ArrayList<QuanxianBean> AllQxData;

    public ArrayList<QuanxianBean> getAllQxData() {
        return AllQxData;
    }

    public static StaffBean getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(StaffBean currentUser) {
        App.currentUser = currentUser;
    }

    /**
     * Static, so it lives for the whole process and is shared by every caller of the two accessors
     * above.
     */
    private static StaffBean currentUser;








    public static App getContextApp(){
        return mApp;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mApp=this;

        // 缓存版本号信息
        getVersionInfo();
    }

    private void getVersionInfo() {
        PostFormRequest request = new PostFormRequest(AppUrl.GET_VERSION, null, new ResponseListener<String>() {


            @Override
            public void onErrorResponse(VolleyError volleyError) {


            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be a JSON object holding a version object. If either parse
                    // fails, the JSONException is printed and nothing is stored.
                    JSONObject json = jsonObject.getJSONObject("version");
                    VersionBean versionBean = new Gson().fromJson(json.toString(), VersionBean.class);
                    Log.e("TAG", "-----版本信息--------" + versionBean.toString());
                    // Stored under file key version_info and entry key version_key, the pair other
                    // code uses to read it back.
                    SharedPrefsUtil.putObject(App.this.getApplicationContext(), "version_info", "version_key", versionBean);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        ReqQueSingleton.getInstance(this).addToRequestQueue(request);
    }


    public void setAllQxData(ArrayList<QuanxianBean> allQxData) {
        AllQxData = allQxData;
    }
}
