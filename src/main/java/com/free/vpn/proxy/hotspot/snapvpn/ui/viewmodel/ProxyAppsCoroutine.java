package com.free.vpn.proxy.hotspot.snapvpn.ui.viewmodel;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reads the installed apps from the package manager off the main thread and posts them to the
 * model's appsLiveData. Only apps that ask for the INTERNET permission can send traffic through
 * the proxy, so only they are listed; this app itself is left out. An app saved as unselected
 * starts unselected, every other one selected. Rows are sorted by label.
 */
public final class ProxyAppsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public CoroutineScope scope;
    public final ProxyAppsModel model;

    public ProxyAppsCoroutine(ProxyAppsModel model, Continuation completion) {
        super(2, completion);
        this.model = model;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        ProxyAppsCoroutine coroutine = new ProxyAppsCoroutine(model, completion);
        coroutine.scope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((ProxyAppsCoroutine) (Object) create(obj, (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object res) {
        ResultKt.throwOnFailure(res);
        PackageManager packageManager = model.context.getPackageManager();
        String ownPackage = model.context.getPackageName();
        Set<String> unselected = model.unselectedPackages();
        ArrayList<ProxyAppsModel.ProxyApp> apps = new ArrayList<>();
        for (PackageInfo info : packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            ApplicationInfo appInfo = info.applicationInfo;
            if (appInfo == null || ownPackage.equals(info.packageName)) {
                continue;
            }
            if (info.requestedPermissions == null
                    || !Arrays.asList(info.requestedPermissions).contains(Manifest.permission.INTERNET)) {
                continue;
            }
            apps.add(new ProxyAppsModel.ProxyApp(
                    info.packageName,
                    String.valueOf(appInfo.loadLabel(packageManager)),
                    appInfo.loadIcon(packageManager),
                    !unselected.contains(info.packageName)));
        }
        Collections.sort(apps, (first, second) -> first.label.compareToIgnoreCase(second.label));
        model.appsLiveData.postValue(apps);
        return Unit.INSTANCE;
    }
}
