package app.main.presenter;

import android.content.Context;
import app.config.ConfigStore;
import app.quality.PingExecutor;
import app.quality.PingResult;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.MvpModel;
import app.ui.widget.ConnectView;
import app.ui.widget.view.ServerListView;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;
import kotlinx.coroutines.Job;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsed cities live in servers. pendingTasks and running are shared with
 * CityDelayTraversalCoroutine, which drains the queue while running is true.
 */
public final class ServerListLoader extends BasePresenter {

    public final ArrayList<CityServerEntity> servers = new ArrayList<>();
    public final ConcurrentLinkedQueue<PingResult> pendingTasks = new ConcurrentLinkedQueue<>();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public Job fetchJob;
    public Job speedTestJob;

    public ServerListLoader(Context context) {
        super(context);
    }

    @Override
    public MvpModel createModel() {
        return new ConnectView(context);
    }

    /**
     * Unparseable JSON or a missing "body" object shows the empty state and leaves servers
     * untouched. Otherwise servers is rebuilt from the "basic" entries followed by the "pro"
     * entries.
     */
    public final void parseServerList(String s) {
        JSONObject jsonobject1;
        try {
            jsonobject1 = new JSONObject(s);
        } catch (Exception exception) {
            jsonobject1 = null;
        }
        
        JSONObject jsonobject = jsonobject1 == null ? null : jsonobject1.optJSONObject("body");
        
        if (jsonobject == null) {
            
            ServerListView serverlistview = (ServerListView) view;
            if (serverlistview != null) {
                serverlistview.onLoadStart();
            }
            
            ServerListView serverlistview1 = (ServerListView) view;
            if (serverlistview1 != null) {
                serverlistview1.onEmpty();
            }
            return;
        } else {
            // servers is cleared before parsing, so a body with neither array leaves it empty and
            // the view receives an empty list.
            servers.clear();
            ArrayList arraylist = servers;
            List list = parseCities(false, jsonobject.optJSONArray("basic"));
            arraylist.addAll(list);
            ArrayList arraylist1 = servers;
            List list1 = parseCities(true, jsonobject.optJSONArray("pro"));
            arraylist1.addAll(list1);
            // The raw text and its save time are cached only when at least one city was parsed, so
            // an empty result never overwrites an earlier cache.
            if (!servers.isEmpty()) {
                ConfigStore configstore = ConfigStore.getInstance();
                configstore.mmkv.putString(configstore.serverListKey, s);
                configstore.mmkv.putLong("server_list_cache_tms", System.currentTimeMillis());
            }
            ServerListView serverlistview2 = (ServerListView) view;
            if (serverlistview2 != null) {
                serverlistview2.showServers(servers);
            }
            return;
        }
    }

    /**
     * running is cleared first so the traversal loop exits at its next check. Each job is
     * cancelled only if set, then all pending pings are cancelled.
     */
    public final void cancelTasks() {
        running.set(false);
        
        if (fetchJob != null) {
            Job l1Var = fetchJob;
            l1Var.cancel((CancellationException) null);
        }
        
        if (speedTestJob != null) {
            Job l1Var = speedTestJob;
            l1Var.cancel((CancellationException) null);
        }
        
        PingExecutor.INSTANCE.cancelAll();
    }

    /**
     * A null or empty array gives a new empty list. flag marks entries from "pro". An element
     * without a "ct" array or a "ctr" object is skipped, as is a "ct" entry without a "c" array.
     * Each remaining "ct" entry becomes one entity that shares ctr's name and code.
     */
    public final List<CityServerEntity> parseCities(boolean flag, JSONArray jsonarray) {
        if (jsonarray == null || jsonarray.length() == 0) {
            return new ArrayList<>();
        }
        
        ArrayList arraylist = new ArrayList();
        int iff = jsonarray.length();
        
        try {
            for (int iii = 0; iii < iff; iii++) {
                JSONObject jsonobject = jsonarray.getJSONObject(iii);
                
                if (jsonobject == null) {
                    continue;
                }
                
                JSONArray jsonArr = jsonobject.optJSONArray("ct");
                if (jsonArr == null) {
                    continue;
                }
                
                JSONObject jsonOb1 = jsonobject.optJSONObject("ctr");
                if (jsonOb1 == null) {
                    continue;
                }
                
                String name = jsonOb1.optString("name");
                String s = jsonOb1.optString("code");
                
                int loop = jsonArr.length();
                
                for (int i1 = 0; i1 < loop; i1++) {
                    
                    JSONObject obj1 = jsonArr.optJSONObject(i1);
                    if (obj1 == null) {
                        continue;
                    }
                    
                    JSONArray ipLis = obj1.optJSONArray("c");
                    ArrayList<String> ipLis2;
                    if (ipLis == null) {
                        continue;
                    }
                    
                    ipLis2 = new ArrayList<>();
                    int count = ipLis.length();
                    
                    for (int count2 = 0; count2 < count; count2++) {
                        String st = ipLis.optString(count2);
                        if (st == null) {
                            continue;
                        }
                        ipLis2.add(st);
                    }
                    
                    String b1 = obj1.optString("b", "");
                    // A missing "b" becomes "" and a missing "a" becomes -1.
                    int a1 = obj1.optInt("a", -1);
                    arraylist.add(new CityServerEntity(false, flag, b1, a1, name, s, 5000, ipLis2));
                }
            }
        } catch (JSONException e) {
            // getJSONObject throws on an element that is not an object. The exception is rethrown
            // unchecked and aborts the whole parse.
            throw sneakyThrow(e);
        }
        
        return arraylist;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
