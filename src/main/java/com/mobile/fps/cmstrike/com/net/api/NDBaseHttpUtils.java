/*
 * Performs blocking HTTP GET and POST requests and returns the response body as a string, or null
 * when every attempt fails. A flag from CmswatConfig.dns chooses between a single attempt with
 * unset timeouts and a timed attempt followed by one retry against an address taken from
 * resources. The private workers open the connection through isHttps and read a 200 reply. When a
 * timeout is set, they reject any body that does not parse as a JSON object, so that the retry
 * path runs.
 */
package com.mobile.fps.cmstrike.com.net.api;

import android.content.Context;

import com.mobile.fps.cmstrike.com.net.CmswatApi;
import com.mobile.fps.cmstrike.com.utils.CmswatConfig;
import com.mobile.fps.cmstrike.com.utils.ResUtil;
import com.quaveren.cmswat.baseapi.utils.L;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class NDBaseHttpUtils implements NDHttpConfig{

    public static class Http {

        public static String getIpByCountry(Context context,String host){
            String ipurl = null;
            // A country resource of EN or IR picks IP_API for hosts starting with api and
            // IP_ACCOUNT otherwise; CN and any other value always pick IP_API.
            String country = ResUtil.getString(context, CmswatApi.APP_COUNTRY_TYPE);
            switch (country) {
                case "EN":
                case "IR":
                    ipurl=ResUtil.getString(context,host.startsWith("api")?"IP_API":"IP_ACCOUNT");
                    break;
                //默认
                case "CN":
                default:
                    ipurl=ResUtil.getString(context,"IP_API");
                    break;
            }
            return  ipurl;
        }


        public static String getIp(Context context,String url) throws Exception{
            URL tourl = new URL(url);
            String ipurl = getIpByCountry(context, tourl.getHost());
            String realurl=url.replaceFirst(tourl.getHost(), ipurl);
            L.d(" url=" + url + "---" + "ipurl=" + realurl);
            return realurl;
        }


        /**
         * @param context
         * @param toUrl
         * @return
         */
        public static String get(Context context, String toUrl) {
            String result=null;
            // false means one untimed attempt; true means a 12000 ms attempt and, on any exception
            // including a non-JSON reply, a 15000 ms retry on the rewritten address.
            boolean isChangeIp= CmswatConfig.dns(context);

           if(!isChangeIp){//不切换ip,直接请求,不传入超时时间
               try {
                   // With timeOut 0 the JSON check never throws, so a non-200 reply returns an
                   // empty string rather than null.
                   result=get(context , toUrl, 0);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }else{
               try {
                   result=get(context , toUrl,HTTP_TIME_OUT);
               } catch (Exception e2) {
                   try {
                       L.d("http_get-retry_"+e2.getMessage());
                       result=get(context , getIp(context, toUrl), HTTP_TIME_OUT2);
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }

           return result;
        }

        /** @param context
         * @param toUrl
         * @param timeOut
         * @return
         * @throws Exception
         */
        private static String get( Context context, String toUrl ,int timeOut) throws Exception {
            // 连接网络
            HttpURLConnection urlConnection= isHttps(toUrl);
            // Zero leaves the connection's timeouts unset.
            if(timeOut>0){
                // 设置连接超时时间
                urlConnection.setConnectTimeout(timeOut);
                // 设置读取超时时间
                urlConnection.setReadTimeout(timeOut);
            }
            String result = "";
            // Only a 200 reply is read; any other status keeps result empty, which fails the JSON
            // check below.
            if (HTTP_OK== urlConnection.getResponseCode()) {
                //获取服务器返回数据
                InputStream is=urlConnection.getInputStream();
                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                int len=-1;
                byte[] buf=new byte[1024];
                // Copies the stream in 1024-byte chunks until read returns -1, then decodes all
                // bytes as UTF-8 at once, so multibyte characters split across chunks stay intact.
                while((len=is.read(buf))!=-1){
                    baos.write(buf, 0, len);
                    baos.flush();
                }
                is.close();
                result=baos.toString("utf-8");
            }
            L.d("ur=>"+toUrl+"/result=>"+result);

            //判断是否json
            try {
                // The parsed object is discarded, since the call only tests that the body is a
                // JSON object; a failure is fatal only in timed mode, so the caller can retry.
                new JSONObject(result);
            } catch (Exception e) {
                if(timeOut>0){
                    throw new Exception( " 返回的数据并非json，判断为请求失败" );
                }
            }
            return result;
        }


        /**
         *
         * @param objectUrl
         * @return
         */
        public static HttpURLConnection isHttps(String objectUrl){
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(objectUrl);
                // Case-insensitive prefix test against https; both branches open through the same
                // URL, so the cast only asserts the connection type.
                if(objectUrl.toLowerCase().startsWith( HTTPS)){
                    urlConnection = (HttpsURLConnection) url.openConnection();
                }else{
                    urlConnection = (HttpURLConnection) url.openConnection();
                }
            } catch (Exception e) {
                // A malformed address is logged and null is returned, so the caller's first use of
                // the connection throws and counts as a failed attempt.
                e.printStackTrace();
            }

            return urlConnection;
        }

        public static String post(Context context,String toUrl,String post){
            String result=null;
            boolean isChangeIp= CmswatConfig.dns(context);

            if(!isChangeIp){//不切换ip,直接请求,不传入超时时间
                try {
                    result=post(context, toUrl, post, 0);
                } catch (Exception ig) {
                    ig.printStackTrace();
                }
            }else{
                try {
                    result=post(context, toUrl, post, HTTP_TIME_OUT);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        L.d("http_post-retry_"+e.getMessage());
                        if(toUrl.startsWith(HTTP)){
                            result=post(context, getIp(context, toUrl), post, HTTP_TIME_OUT);
                        }
                    } catch (Exception e2) {
                    }
                }
            }

            return result;
        }


        /** @param context
         * @param toUrl 地址
         * @param postData json格式.字符串
         * @return
         */
        private static String post( Context context, String toUrl,String postData,int timeOut) throws Exception {
            String result = null;
            HttpURLConnection httpConn = isHttps(toUrl);
            // post 请求
            httpConn.setDoOutput( true );
            httpConn.setDoInput( true );
            httpConn.setUseCaches( false );
            // 设置请求属性
            httpConn.setRequestMethod( "POST" ); // 以post方式请求
            if(timeOut>0){
                // 设置连接超时时间
                httpConn.setConnectTimeout(timeOut);
                // 设置读取超时时间
                httpConn.setReadTimeout(timeOut);
            }

            /**param 请求参数*/
            byte[] requestStringBytes=postData.getBytes();
            httpConn.setRequestProperty("Content-length", ""+ requestStringBytes.length);
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Charset", "UTF-8");
            // 获取URLConnection对象对应的输出流
            try (OutputStream outputStream = httpConn.getOutputStream()) {
                // 发送请求参数
                outputStream.write(requestStringBytes);
            }

            // 获取响应状态码
            int responseCode = httpConn.getResponseCode();

            // 通过响应状态码，判断请求是否成功
            if (HTTP_OK == responseCode) {
                // Reads line by line and appends a newline after each, so a non-empty result
                // always ends with a newline; the JSON check tolerates that trailing whitespace.
                StringBuffer sb = new StringBuffer();
                String readLine;
                try (BufferedReader responseReader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(),"UTF-8"))) {
                    while ((readLine = responseReader.readLine()) != null) {
                        sb.append(readLine).append("\n");
                    }
                }
                result = sb.toString();
            }
            L.d("url=>"+toUrl+"/result=>"+ result );

            //判断是否json
            try {
                // A non-200 reply leaves result null, which fails this check, so timed mode throws
                // and untimed mode returns null.
                new JSONObject(result);
            } catch (Exception e) {
                if(timeOut>0){
                    throw new Exception( " 返回的数据并非json，判断为请求失败" );
                }
            }
            return result;
        }

    }
    
    
}
