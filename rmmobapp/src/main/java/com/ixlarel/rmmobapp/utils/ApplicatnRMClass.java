/*
 * Application subclass that, when the process starts, stores itself for getInstance and creates
 * and opens the database other classes reach through IdbObject. It builds one Volley queue on the
 * first addToRequestQueue call and reuses it after that.
 */
package com.ixlarel.rmmobapp.utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixlarel.rmmobapp.database.RMDatabase;

public class ApplicatnRMClass extends Application {

    private static ApplicatnRMClass mInstance;
    private RequestQueue mRequestQueue;
    public RMDatabase IdbObject;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        IdbObject = new RMDatabase(this);
        IdbObject.openFMDb();
    }

    public static synchronized ApplicatnRMClass getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(req);
    }
}
