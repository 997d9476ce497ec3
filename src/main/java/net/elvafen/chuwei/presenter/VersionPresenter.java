/*
 * Checks for an app update: it posts the current version code with the user's credentials to
 * API.updateVersons and passes the parsed Appversion to the attached VersionView. No loading
 * indicator is shown. A response that fails filterJson leaves the view untouched, and transport
 * errors go to VolleyErrorListener.
 */
package net.elvafen.chuwei.presenter;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.presenter.BasePresenter;
import cn.appoa.aframework.view.IBaseView;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.bean.Appversion;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.VersionView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VersionPresenter extends BasePresenter{
   /**
    * Set by onAttach only for a VersionView; while null, getVersion returns without sending
    * anything.
    */
   protected VersionView mVersionView;
    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof VersionView) {
            this.mVersionView = (VersionView) view;
        }
    }

    @Override
    public void onDetach() {
        if (this.mVersionView != null) {
            this.mVersionView = null;
        }
    }
    public void getVersion(int code){
        if(mVersionView==null){
            return;
        }
        String url= API.updateVersons;
        Map<String,String> map=new HashMap<>();
        map.put("userid",API.getUserId());
        map.put("encrypt",API.getUserENCRYPT());
        // The int code is sent as its decimal text, for example 12 becomes "12".
        map.put("code",String.valueOf(code));
        ZmStringRequest request=new ZmStringRequest(url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response,"版本更新")){
                    // The whole response body is mapped onto Appversion; deciding whether an
                    // update is needed is left to the view.
                    Appversion appversion=JsonUtil.parseJsonObject(response,Appversion.class);
                    mVersionView.setVersion(appversion);
                }
            }
        },new VolleyErrorListener(mVersionView,"版本更新"));
        ZmVolley.request(request,mVersionView.getRequestTag());
    }
}
