/*
 * Static text and number helpers. A rule-based e-mail format check is built on two private
 * helpers, one that counts a character and one that scans for special characters. Other methods
 * wrap text in small-size HTML for TextViews, adjust an hour for daylight saving from a lazily
 * built country table, convert an int to little-endian bytes, and capitalize the first lowercase
 * letter. The only shared state is the summer-time table, which the first checkSummerTime call
 * fills and later calls reuse.
 */
package cn.selnorex.pedometer.UI;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class FormatUtil {
    /******
     * 检测Email地址格式
     *
     * a)	包含"> "，非法；若只有一对"<"">"且"<"在前，只检测其中的内容
     * b)	@符号，如果没有@，或者出现两个@，非法
     * c)	存在".."，非法
     * d)	存在"@."，非法
     * e)	开头或结尾是"."，非法；@后面如果没有"."，非法
     * f)	@前后不能存在"\"，"(",")","[","]",";",":",",","""，空格
     * g)	@前面为空，或开头一个字符是空格，非法
     * 出现异常（如为null）时返回false
     * @param email
     * @return
     */
    public static boolean checkEmailFormat(String email){
        // The whole check runs inside try, so any runtime exception yields false. For example,
        // "a@" splits into a single element and reading strs[1] throws.
        try{
            String s;

            s=email;

            //检测 "> " "<"  ">"
            if(s.contains("> ")){
                return false;
            }else if(countChar(s, "<")==1&&countChar(s, ">")==1){
                if(s.indexOf(">")>s.indexOf("<")){
                    s=s.substring(s.indexOf("<")+1, s.indexOf(">"));
                }
            }
            //检测@
            if(!s.contains("@")||countChar(s, "@")>1){
                return false;
                //检测@前后
            }else if(s.contains("@.")){
                return false;
            }else if(s.contains("..")){
                return false;
            }else if(s.startsWith(".")||s.endsWith(".")){
                return false;
            }
            //从@后面检测.
            String[] strs=s.split("@");
            if(containSpecialChar(strs[0])||TextUtils.isEmpty(strs[0])||strs[0].substring(0, 1).equals(" ")){
                return false;
            }else if(!strs[1].contains(".")||containSpecialChar(strs[1])){
                return false;
            }
        }catch(Exception e){
            return false;
        }
        return true;
    }

    /******
     *字符串里有多少个字符
     * @return
     */
    private static int countChar(String src,String match){
        // Each one-character substring is compared with match, so only single-character match
        // strings are counted; a longer one always yields 0.
        int index=0;
        for(int i=0;i<src.length();i++){
            if(src.substring(i, i+1).equals(match)){
                index++;
            }
        }
        return index;
    }

    /******
     *检测字符串是否包含特殊字符"(",")","[","]",";",":",",","\",""",空格
     * @return
     */
    private static boolean containSpecialChar(String src){
        // Space is in this list, so a space anywhere in either part of the address rejects it.
        String[] special=new String[]{"(",")","[","]",";",":",",","\\","\""," "};
        for(int i=0;i<special.length;i++){
            if(src.contains(special[i])){
                return true;
            }
        }
        return false;
    }


    /******
     * 检测字符串是不是包含大写字符
     * @return
     */
    public static boolean checkIsContainCapital(String src){
        // Character.isUpperCase also counts non-ASCII capitals such as "É".
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (Character.isUpperCase(c))
                return true;
        }
        return false;
    }

    /******
     *一位数字补零，其它的不作处理：如5->05
     * @return
     */
    public static String addZero(int src){

        return src<10?"0"+src:src+"";

    }

    public static void getDayFormatInActivity(TextView tv,Date date,int type){
    }

    public static String getWeekString(int dayIndex){
        return "";
    }

    public static String getMonthString(int monthIndex){
        return "";
    }

    /**
     * src is inserted into the HTML unescaped, so any markup or "<" in it is parsed by
     * Html.fromHtml. The nested small tags shrink the text twice here and three times in
     * stringToSub.
     */
    public static Spanned stringToSup(String src) {
        return Html.fromHtml("<sup><small><small>" + src + "</small></small></sup>");
    }

    public static Spanned stringToSub(String src) {
        return Html.fromHtml("<sub><small><small><small>" + src + "</small></small></small></sub>");
    }

    public static Spanned setTextSmall(String src) {
        return Html.fromHtml("<small><small>" + src + "</small></small>");
    }

    /**
     * Maps a lowercase country name to "MMDD,MMDD" start and end dates. It is built on the first
     * call and then reused.
     */
    private static Map<String,String> summerTimeMap;

    public static int checkSummerTime(String cityCountry,int hour,int flag) {
        if (summerTimeMap==null||summerTimeMap.size()==0) {
            summerTimeMap=new HashMap<String, String>();
            summerTimeMap.put("U.S.A.".toLowerCase(), "0312,1105");
            summerTimeMap.put("Switzerland".toLowerCase(), "0326,1029");
            summerTimeMap.put("England".toLowerCase(), "0326,1029");
            summerTimeMap.put("France".toLowerCase(), "0326,1029");
            summerTimeMap.put("Germany".toLowerCase(), "0326,1029");
            summerTimeMap.put("Italy".toLowerCase(), "0326,1029");
            summerTimeMap.put("Netherlands".toLowerCase(), "0326,1029");
            summerTimeMap.put("Belgium".toLowerCase(), "0326,1029");
            summerTimeMap.put("Spain".toLowerCase(), "0326,1029");
            summerTimeMap.put("Rimania".toLowerCase(), "0326,1029");
            summerTimeMap.put("Ireland".toLowerCase(), "0326,1029");
            summerTimeMap.put("Scotland".toLowerCase(), "0326,1029");
            summerTimeMap.put("Sweden".toLowerCase(), "0326,1029");
            summerTimeMap.put("Finland".toLowerCase(), "0326,1029");
            summerTimeMap.put("Greece".toLowerCase(), "0326,1029");
            summerTimeMap.put("Poland".toLowerCase(), "0326,1029");
            summerTimeMap.put("Portugal".toLowerCase(), "0326,1029");
            summerTimeMap.put("Norway".toLowerCase(), "0326,1029");
            summerTimeMap.put("CzechRepublic".toLowerCase(), "0326,1029");
            summerTimeMap.put("Croatia".toLowerCase(), "0326,1029");
            summerTimeMap.put("Antwerp".toLowerCase(), "0326,1029");//安特卫普
            summerTimeMap.put("Heraklion".toLowerCase(), "0326,1029");
            summerTimeMap.put("Longyearbyen".toLowerCase(), "0326,1029");
        }
        try{
            // cityCountry must be "city,country". Without a comma the [1] index throws, the catch
            // prints the stack trace, and the hour is returned unchanged.
            String city = cityCountry.split(",")[0];
            String country = cityCountry.split(",")[1];
            int month=Calendar.getInstance().get(Calendar.MONTH)+1;
            int day=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // Today's date as MMDD, zero-padded so that string order matches date order. For
            // example, 15 March is "0315", which lies between "0312" and "1105" for "u.s.a.", so
            // the hour is shifted; both end dates count as inside.
            String time=addZero(month)+addZero(day);
            String temp = summerTimeMap.get(country.toLowerCase().trim());
            if (!TextUtils.isEmpty(temp)) {
                String starttime=temp.split(",")[0];
                String lasttime=temp.split(",")[1];
                // A flag of 1 adds an hour and any other flag subtracts one. The result isn't
                // wrapped, so 23 with flag 1 becomes 24.
                if(time.compareTo(starttime)>=0&&time.compareTo(lasttime)<=0){
                    // 命中
                    hour=flag==1?hour+1:hour-1;
                }
            }else{
                // Canadian cities outside the listed ones (which keep standard time all year) are
                // shifted while Canada's daylight saving is in effect (the same dates nationwide).
                if (country.toLowerCase().contains("Canada".toLowerCase())
                        && TimeZone.getTimeZone("America/Toronto").inDaylightTime(new Date())
                        &&!city.toLowerCase().contains("Blanc-Sablon".toLowerCase())
                        &&!city.toLowerCase().contains("Creston".toLowerCase())
                        &&!city.toLowerCase().contains("Dawson Creek".toLowerCase())
                        &&!city.toLowerCase().contains("Fort St.John".toLowerCase())
                        &&!city.toLowerCase().contains("Regina".toLowerCase())
                        &&!city.toLowerCase().contains("Saskatoon".toLowerCase())) {
                    hour=flag==1?hour+1:hour-1;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return hour;
    }

    /****
     * 整型转字节数组,按照小端（低字节在前）排列
     * @param integer
     * @param index	　转byte[]选择字节长度
     * @return
     */
    public static byte[] intToByteArray(int integer, int index) {
        // Bytes come least significant first: 0x01020304 with index 2 gives {0x04, 0x03}, and the
        // higher bytes are dropped. Java int shifts use only the low five bits, so with index
        // above 4, byte 4 repeats byte 0.
        byte[] bytes = new byte[index];
        for (int i = 0; i < index; i++) {
            bytes[i] = (byte) (integer >> i * 8 & 0xFF);

        }
        return bytes;
    }

    public static String getFormatBirthDay(int bir_day, int bir_month, int bir_year){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, bir_day);
        cal.set(Calendar.MONTH, bir_month - 1);
        cal.set(Calendar.YEAR, bir_year);
        cal.getTime();
        return "";
    }

    /***
     * 第一个小写字母转为大写
     * @param name
     * @return
     */
    public static String captureName(String name) {
        // Scans for the first ASCII lowercase letter anywhere, not only at the start, and flips
        // bit 32 to make it uppercase: "1abc" becomes "1Abc" and "ABc" becomes "ABC". A string
        // with no lowercase ASCII letter comes back unchanged.
        char[] cs=name.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] >= 97 && cs[i] <= 122) {
                cs[i] ^= 32;
                break;
            }
        }
        return String.valueOf(cs);
    }

}
