/*
 * Reaches into Unity's UnityPlayer by reflection to send messages to a named game object and to
 * obtain the current activity. It relaunches the app by scheduling its launch intent with
 * AlarmManager and then killing the process. A single instance is kept: getInstance creates it
 * with the game object name on the first call. When a Unity member can't be found, the matching
 * reflection field stays null and the methods log instead of failing.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quaveren.cmswat.baseapi.utils.L;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Restart {
    private static final String TAG = "restart";
    private static Restart _instance;

    /**
     * Returns null until getInstance has run at least once.
     */
    public static Restart getInstanceInActivity(){
        return _instance;
    }
    /**
     * The argument counts only on the first call; later calls return the existing instance with
     * its original game object name.
     */
    public static Restart getInstance(String arg){
        if(_instance==null){
            _instance=new Restart(arg);
        }
        return _instance;
    }
    private String gameObject;
    private Class<?> _unityPlayerClass;
    private Field _unityPlayerActivityField;
    private Method _unitySendMessageMethod;
    public Activity _activity;
    private Restart(String arg){
        gameObject=arg;
        try{
            _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
            _unityPlayerActivityField = _unityPlayerClass.getField("currentActivity");
            _unitySendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
        }
        catch( ClassNotFoundException e )
        {
            L.i(TAG, "could not find UnityPlayer class: " + e.getMessage());
        }
        catch( NoSuchFieldException e )
        {
            L.i(TAG, "could not find currentActivity field: " + e.getMessage());
        }
        catch( NoSuchMethodException e )
        {
            L.i(TAG, "could not find UnityPlayer class: " + e.getMessage());
        }
        catch( Exception e )
        {
            L.i(TAG, "unkown exception occurred locating getActivity(): " + e.getMessage());
        }

        // Tries to cache the current activity right away; if it is still null here, later
        // getActivity calls try again.
        getActivity();
    }
    public  Activity getActivity(){
        // The static field is read only while nothing is cached, so once an activity is found it
        // is kept, even if Unity's current activity changes later.
        if(_activity == null && _unityPlayerActivityField != null){
            try{
                _activity = (Activity)_unityPlayerActivityField.get(_unityPlayerClass);
            }
            catch( IllegalArgumentException e )
            {
                L.i(TAG, "error getting currentActivity: " + e.getMessage());
            }
            catch( IllegalAccessException e )
            {
                L.i(TAG,  "error getting currentActivity: " + e.getMessage());
            }

        }
        return _activity;
    }
    public void UnitySendMessage( String m, String p )
    {
        if( _unitySendMessageMethod != null )
        {
            try
            {
                // UnitySendMessage is static, so the target is null; the arguments are the game
                // object name, the method name and the parameter.
                _unitySendMessageMethod.invoke( null, gameObject, m , p);
            }
            catch( IllegalArgumentException e )
            {
                L.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
            }
            catch( IllegalAccessException e )
            {
                L.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
            }
            catch( InvocationTargetException e )
            {
                L.i(TAG, "could not find UnitySendMessage method: " + e.getMessage());
            }
        }
        else
        {
            // Without the Unity class present, the message is only logged and not delivered.
            L.i(TAG, "UnitySendMessage: " + gameObject + ", " + m + ", " + p);
        }
    }
    public void restart(){
        // Schedules the app's own launch intent to fire one second from now, then finishes the
        // activity and kills this process, so the alarm starts the app fresh.
        Intent restartIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        PendingIntent intent = PendingIntent.getActivity(getActivity(), 0, restartIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, intent);
        getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    public void restart(int time){
        // A time of zero or less falls back to 10000 ms, which is ten seconds.
        if(time<=0){
            time =10000;
        }
        Intent restartIntent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        PendingIntent intent = PendingIntent.getActivity(getActivity(), 0, restartIntent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + time, intent);
        getActivity().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
