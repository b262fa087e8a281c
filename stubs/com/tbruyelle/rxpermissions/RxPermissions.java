/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions.RxPermissions), which no registry here serves.
 * Built on the real rx.Observable: it asks the activity for real through a headless fragment and emits
 * whether every permission was granted when the system's answer comes back.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import rx.Observable;
import rx.subjects.AsyncSubject;

/**
 * Asks as soon as request is called, unlike the library, which waits until the Observable is
 * subscribed.
 */
public class RxPermissions {

    public static final String TAG = "RxPermissions";
    static final int REQUEST_CODE = 42;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        // Calls checkSelfPermission on every Android version, while the library counts everything
        // as granted below Marshmallow.
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true at once when all are granted, else asks the user and emits whether all were granted. */
    public Observable<Boolean> request(String... permissions) {
        boolean all = true;
        for (String p : permissions) {
            all &= isGranted(p);
        }
        if (all) {
            return Observable.just(true);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        return fragment.result;
    }

    /** Emits whether the activity would explain any of the permissions before asking again. */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        boolean any = false;
        for (String p : permissions) {
            any |= activity.shouldShowRequestPermissionRationale(p);
        }
        return Observable.just(any);
    }

    /** Headless fragment that makes the request and receives its answer. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        final AsyncSubject<Boolean> result = AsyncSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grants) {
            boolean all = grants.length > 0;
            for (int g : grants) {
                all &= g == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(all);
            result.onCompleted();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
