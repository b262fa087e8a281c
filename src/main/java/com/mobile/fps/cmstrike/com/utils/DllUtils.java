/*
 * Manages Assembly-CSharp.dll in the app's internal files directory: a one-time delete guarded by
 * a preference flag, an unconditional delete, and promoting a downloaded temp file to the live
 * name. checkNewDll is the entry point for a downloaded update. It verifies the temp file's MD5
 * when a hash is given, then renameDll renames the file and records the new version code only
 * after the rename succeeds.
 */
package com.mobile.fps.cmstrike.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.quaveren.cmswat.baseapi.utils.L;

import java.io.File;

public class DllUtils {
    public static String dll_file="Assembly-CSharp.dll";
    public static String temp_File="Assembly-CSharp.dll1";
    public static void del(Activity act){
        SharedPreferences sp=act.getSharedPreferences("banben",Context.MODE_PRIVATE);
        // The flag key comes from the RG_DYC string resource; a value of 0, or no stored value,
        // means the delete has not run yet.
        int isDel=sp.getInt(ResUtil.getString(act,"RG_DYC"),0);
        if(isDel==0){
            try{
                File f=new File(act.getFilesDir()+ File.separator+dll_file);
                f.delete();
                // The flag is set to 1 even when delete returns false, for example when no file
                // exists, so this step runs at most once.
                sp.edit().putInt(ResUtil.getString(act,"RG_DYC"),1).commit();
                L.rg("dll文件删除成功");
            }catch (Exception e){
                e.printStackTrace();
                L.rg("dll删除失败");
            }
        }
    }

    public static void delOld(Activity act){
        try{
            File f=new File(act.getFilesDir()+ File.separator+dll_file);
            f.delete();
            L.rg("dll文件删除成功");
        }catch (Exception e){
            e.printStackTrace();
            L.rg("dll删除失败");
        }
    }

    public static void renameDll(Activity act,int newVersion){
        try{
            File f=new File(act.getFilesDir()+File.separator+temp_File);
            if(!f.renameTo(new File(act.getFilesDir()+File.separator+dll_file))){
                L.rg("重命名dll出错");
                return;
            }
            SharedPreferences sf=act.getSharedPreferences("dllversionWeb",Context.MODE_PRIVATE);
            // Stored only after a successful rename, so the saved version code matches the file
            // now under the live name.
            sf.edit().putInt("nowdllversioncode",newVersion).commit();
            L.rg("重命名dll正常，version="+newVersion);
        }catch (Exception e){
            e.printStackTrace();
            L.rg("重命名dll出错");
        }

    }

    public static void renameDllMd5(Activity act,int newVersion, String newMd5){
        File f=new File(act.getFilesDir()+File.separator+temp_File);
        String filemd5=NDMD5Utils.getFileMD5(f);
        L.rg(filemd5+"||||||"+newMd5);
        if (filemd5.equals(newMd5)){
            renameDll(act,newVersion);
        }else{
            L.rg("md5不相等，文件不替换");
        }
    }

    public static void checkNewDll(Activity act,int newVersion,String newMd5){
        // An empty expected hash skips verification and renames directly.
        if(newMd5.equals("")){
            renameDll(act,newVersion);
        }else{
            renameDllMd5(act,newVersion,newMd5);
        }
    }

}
