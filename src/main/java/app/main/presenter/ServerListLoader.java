/*
 * Presents the server list: parseServerList turns a JSON response into CityServerEntity items,
 * caches the raw text when any were found and passes them to the view. The servers list,
 * pendingTasks queue and running flag are public so CityDelayTraversalCoroutine can read pings
 * from the queue and update the cities while running is true. cancelTasks clears that flag and
 * cancels the two jobs and all pings.
 */
package app.main.presenter;

import android.content.Context;
import app.config.ConfigStore;
import app.quality.PingExecutor;
import app.quality.PingResult;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.MvpModel;
import app.ui.widget.ServerListModel;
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

public final class ServerListLoader extends BasePresenter {

    /**
     * Holds basic cities first, then pro; the same list object is handed to the view and read by
     * the delay traversal.
     */
    public final ArrayList<CityServerEntity> servers = new ArrayList<>();
    public final ConcurrentLinkedQueue<PingResult> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * Starts false; the traversal loop runs only while it is true.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    public Job fetchJob;
    public Job speedTestJob;

    public ServerListLoader(Context context) {
        super(context);
    }

    @Override
    public MvpModel createModel() {
        return new ServerListModel(context);
    }

    public final void parseServerList(String s) {
        JSONObject root;
        try {
            // Any exception from parsing gives a null root, which then takes the failure branch.
            root = new JSONObject(s);
        } catch (Exception exception) {
            root = null;
        }
        
        // Only a "body" that is a JSON object counts; any other type takes the failure branch.
        JSONObject jsonobject = root == null ? null : root.optJSONObject("body");
        
        if (jsonobject == null) {
            
            // Same view steps as ServerListCallback.onError, so a bad body and a failed request
            // look alike to the view.
            ServerListView serverListView = (ServerListView) view;
            if (serverListView != null) {
                serverListView.hideLoading();
            }
            
            if (serverListView != null) {
                serverListView.onLoadFailed();
            }
            return;
        } else {
            // Clearing first makes each successful parse replace the previous list rather than add
            // to it.
            servers.clear();
            ArrayList cities = servers;
            List list = parseCities(false, jsonobject.optJSONArray("basic"));
            cities.addAll(list);
            ArrayList arraylist1 = servers;
            List list1 = parseCities(true, jsonobject.optJSONArray("pro"));
            arraylist1.addAll(list1);
            // A body whose arrays are all missing or empty still shows an empty list, but it
            // leaves the cached copy and its timestamp untouched.
            if (!servers.isEmpty()) {
                ConfigStore configstore = ConfigStore.getInstance();
                configstore.mmkv.putString(configstore.serverListKey, s);
                configstore.mmkv.putLong("server_list_cache_tms", System.currentTimeMillis());
            }
            ServerListView serverListView = (ServerListView) view;
            if (serverListView != null) {
                serverListView.showServers(servers);
            }
            return;
        }
    }

    public final void cancelTasks() {
        // Clearing running first makes the traversal loop exit at its next check; jobs never
        // assigned stay null and are skipped.
        running.set(false);
        
        if (fetchJob != null) {
            Job job = fetchJob;
            job.cancel((CancellationException) null);
        }
        
        if (speedTestJob != null) {
            Job job = speedTestJob;
            job.cancel((CancellationException) null);
        }
        
        PingExecutor.INSTANCE.cancelAll();
    }

    /**
     * A null or empty array gives a new empty list. isVip marks entries from "pro". An element
     * without a "ct" array or a "ctr" object is skipped, as is a "ct" entry without a "c" array.
     * Each remaining "ct" entry becomes one entity that shares ctr's name and code.
     */
    public final List<CityServerEntity> parseCities(boolean isVip, JSONArray entries) {
        if (entries == null || entries.length() == 0) {
            return new ArrayList<>();
        }
        
        ArrayList cities = new ArrayList();
        int entryCount = entries.length();
        
        try {
            for (int i = 0; i < entryCount; i++) {
                // getJSONObject throws when an element is not an object; that JSONException is
                // rethrown unchecked and ends the whole parse, so no partial list is returned and
                // parseServerList passes the exception on.
                JSONObject jsonobject = entries.getJSONObject(i);
                
                if (jsonobject == null) {
                    continue;
                }
                
                JSONArray cityArray = jsonobject.optJSONArray("ct");
                if (cityArray == null) {
                    continue;
                }
                
                JSONObject country = jsonobject.optJSONObject("ctr");
                if (country == null) {
                    continue;
                }
                
                String name = country.optString("name");
                String s = country.optString("code");
                
                int cityCount = cityArray.length();
                
                for (int cityIndex = 0; cityIndex < cityCount; cityIndex++) {
                    
                    JSONObject city = cityArray.optJSONObject(cityIndex);
                    if (city == null) {
                        continue;
                    }
                    
                    JSONArray ipArray = city.optJSONArray("c");
                    ArrayList<String> ips;
                    if (ipArray == null) {
                        continue;
                    }
                    
                    ips = new ArrayList<>();
                    int count = ipArray.length();
                    
                    for (int ipIndex = 0; ipIndex < count; ipIndex++) {
                        String ip = ipArray.optString(ipIndex);
                        if (ip == null) {
                            continue;
                        }
                        ips.add(ip);
                    }
                    
                    String cityName = city.optString("b", "");
                    int cityId = city.optInt("a", -1);
                    // Missing "b" gives an empty name and missing "a" gives -1; each city starts
                    // at speedMs 5000, which the delay traversal can only lower.
                    cities.add(new CityServerEntity(false, isVip, cityName, cityId, name, s, 5000, ips));
                }
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
        
        return cities;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
