// Stand-in for RxPermissions, RxJava 1 line (com.tbruyelle.rxpermissions.RxPermissions), which no
// registry serves. requestEach asks the platform for the permissions not yet granted, through the
// activity's result registry (the androidx RequestMultiplePermissions contract), and emits one
// Permission per name asked for, in order, then completes. An activity that is not an androidx
// ComponentActivity has no registry: for it the current grants are emitted without asking.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

public class RxPermissions {

    private static final AtomicInteger REQUESTS = new AtomicInteger();

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new Action1<Emitter<Permission>>() {
            @Override
            public void call(final Emitter<Permission> emitter) {
                if (!(activity instanceof ComponentActivity) || allGranted(permissions)) {
                    emitAll(emitter, permissions, null);
                    return;
                }
                final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
                launcher.set(((ComponentActivity) activity).getActivityResultRegistry().register(
                        "rxpermissions#" + REQUESTS.incrementAndGet(),
                        new ActivityResultContracts.RequestMultiplePermissions(),
                        new ActivityResultCallback<Map<String, Boolean>>() {
                            @Override
                            public void onActivityResult(Map<String, Boolean> result) {
                                launcher.get().unregister();
                                emitAll(emitter, permissions, result);
                            }
                        }));
                launcher.get().launch(permissions);
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    private void emitAll(Emitter<Permission> emitter, String[] permissions, Map<String, Boolean> answers) {
        for (String name : permissions) {
            Boolean answer = answers == null ? null : answers.get(name);
            boolean granted = answer != null ? answer : isGranted(name);
            boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
            emitter.onNext(new Permission(name, granted, rationale));
        }
        emitter.onCompleted();
    }
}
