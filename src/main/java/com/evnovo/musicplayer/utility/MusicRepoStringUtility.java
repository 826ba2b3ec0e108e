/*
 * Stateless string helpers for display. They insert separators into a string, turn ISO 8601 style
 * durations into a display string and a count of seconds, format seconds as a clock time, and
 * shorten view counts with localized K, M and B suffixes. They also turn colon-separated lengths
 * into the PT form, which extractTimeFromISO8601Format reads back.
 */
package com.evnovo.musicplayer.utility;

import android.content.Context;
import android.util.Log;

import com.evnovo.musicplayer.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicRepoStringUtility {

    /**
     * Inserts are counted from the end of the text, e.g. "1234567" with "," and period 3: after
     * index 1, (7-1)%3 is 0, giving "1,"; after index 4, 3%3 is 0, giving "1,234,"; index 7 is the
     * end, so the result is "1,234,567". Text no longer than period, or a period below 1, comes
     * back unchanged.
     */
    public static String insertPeriodically(String text, String insert, int period) {
        if(text ==  null){
            return null;
        }

        int length = text.length();

        if(length < period + 1 || period < 1) {
            return text;
        }

        StringBuilder builder = new StringBuilder(text.length() + length / period);

        int index = 0;
        while (index < length) {
            builder.append(text.charAt(index));
            index++;
            if ((((length - index) % period) == 0) && (index != length)) {
                builder.append(insert);
            }
        }
        return builder.toString();
    }
    /**
     * Each unit is taken from the first 1 or 2 digit match before its letter. Leading zeros are
     * dropped when nothing larger comes before, e.g. "PT1H5M3S" gives "1:05:03" and 3903 seconds,
     * while "PT45S" gives "0:45" and 45. The map holds a String under "extractedDurationToShow"
     * and an Integer under "extractedDurationInSeconds".
     */
    public static HashMap<String,Object> extractTimeFromISO8601Format(String isotime){
        Pattern pattern = Pattern.compile("[0-9]{1,2}DT");
        Pattern patternHour = Pattern.compile("[0-9]{1,2}H");
        Pattern patternMinute = Pattern.compile("[0-9]{1,2}M");
        Pattern patternSecond = Pattern.compile("[0-9]{1,2}S");
        Matcher matcher = pattern.matcher(isotime);
        Matcher matcherHour = patternHour.matcher(isotime);
        Matcher matcherMinute = patternMinute.matcher(isotime);
        Matcher matcherSecond = patternSecond.matcher(isotime);
        String time = "";
        int timeInSeconds = 0;
        boolean isDaysAvailable = false;
        boolean isHoursAvailable = false;
        boolean isMinutesAvailable = false;
        if(matcher.find()){
            isDaysAvailable = true;
            String day = matcher.group(0);
            // The match ends in "DT", so two characters are cut to leave the number.
            day = day.substring(0,day.length() - 2);
            timeInSeconds += (Integer.parseInt(day) * 24 * 60 * 60);
            time += day.length() == 1 ? "0" : ""; time += day + ":";
        }
        if(matcherHour.find()){
            isHoursAvailable = true;
            String hour = matcherHour.group(0);
            hour = hour.substring(0,hour.length() - 1);
            timeInSeconds += (Integer.parseInt(hour) * 60 * 60);
            if(!isDaysAvailable && Integer.parseInt(hour) < 10) {
                time += hour +":";
            }else{
                time += hour.length() == 1 ? "0" : ""; time += hour + ":";
            }
        }else{
            // Days without hours still need an hours field, so "00:" keeps the positions aligned.
            if(isDaysAvailable) {
                time += "00:";
            }
        }
        if(matcherMinute.find()){
            isMinutesAvailable = true;
            String min = matcherMinute.group(0);
            min = min.substring(0,min.length() - 1);
            //Min to seconds
            timeInSeconds += (Integer.parseInt(min) * 60);

            if(!isDaysAvailable && !isHoursAvailable && Integer.parseInt(min) < 10) {
                time += min +":";
            }else{
                time += min.length() == 1 ? "0" : ""; time += min + ":";
            }
        }else{
            if(isHoursAvailable) {
                time += "00:";
            }
        }
        if(matcherSecond.find()){
            String sec = matcherSecond.group(0);

            sec = sec.substring(0,sec.length() - 1);
            timeInSeconds += Integer.parseInt(sec);

            String secTemp = (sec.length() == 1 ? "0" : "");
            secTemp += sec;

            time += secTemp;
            // Seconds alone get a "0:" minutes prefix so a bare count never shows.
            if(!isMinutesAvailable && !isHoursAvailable) {
                time = "0:" + time;
            }
        }else {
            // "PT1H" ends here as "1:00:", and gets "00" to give "1:00:00".
            if(isMinutesAvailable || isHoursAvailable) {
                time += "00";
            }
        }

        HashMap<String, Object> extractedDuration = new HashMap<>();
        extractedDuration.put("extractedDurationToShow", time);
        extractedDuration.put("extractedDurationInSeconds", timeInSeconds);
        return extractedDuration;
    }
    /**
     * Always pads with two digits, unlike extractTimeFromISO8601Format, e.g. 3903 gives "01:05:03"
     * and 45 gives "00:45".
     */
    public static String convertDurationToShow(int time){
        int h = time / 3600;
        int m = (time % 3600) / 60;
        int s = time % 60;
        if(h > 0){
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h,m,s);
        }else{
            return String.format(Locale.getDefault(), "%02d:%02d", m,s);
        }
    }
    /**
     * Expects plain digits with no leading zeros, since digits are cut from the string, not
     * rounded: "1234" gives "1.2K", "1290" also gives "1.2K", "15600" gives "15.6K", "123456"
     * gives "123K" and "2500000" gives "2.5M". Text that doesn't parse as a long returns "", and
     * values below 1000 come back as given.
     */
    public static String convertViewCountToShortenedVersion(String numberAsString, Context context){
        if(numberAsString == null || numberAsString.equalsIgnoreCase("")){
            return "";
        }
        Long lNumber;
        try {
            lNumber = Long.parseLong(numberAsString);
        }catch (Exception e){
            return "";
        }
        if(lNumber < 1000L){
            return numberAsString;
        }else if(lNumber >= 1000L && lNumber < 100000L){
            // 1K - 99.9K
            String shortedString;
            if(lNumber < 10000L) {
                shortedString = numberAsString.charAt(0) + addDecimalIfItIsNotZero(String.valueOf(numberAsString.charAt(1)));
            }else{
                shortedString = numberAsString.substring(0, 2) + addDecimalIfItIsNotZero(String.valueOf(numberAsString.charAt(2)));
            }
            shortedString += context.getString(R.string.view_count_K);
            return shortedString;
        } else if(lNumber >= 100000L && lNumber < 1000000L){
            // 100K - 999K
            String shortedString = numberAsString.substring(0,3) + context.getString(R.string.view_count_K);
            return shortedString;
        }else if(lNumber >= 1000000L && lNumber < 100000000L){
            String shortedString;
            if(lNumber < 10000000L) {
                shortedString = numberAsString.charAt(0) + addDecimalIfItIsNotZero(String.valueOf(numberAsString.charAt(1))); //X.XM
            }else{
                shortedString = numberAsString.substring(0, 2) + addDecimalIfItIsNotZero(String.valueOf(numberAsString.charAt(2))); //XX.XM
            }
            shortedString += context.getString(R.string.view_count_M);
            return shortedString;
        }else if(lNumber >= 100000000L && lNumber < 1000000000L){
            String shortedString = numberAsString.substring(0,3) + context.getString(R.string.view_count_M);
            return shortedString;
        }else if(lNumber >= 1000000000L){
            String shortedString;
            if(lNumber < 10000000000L) {
                // Billions keep two digits after the point, e.g. "1230000000" gives "1.23B".
                shortedString = numberAsString.charAt(0) + addDecimalIfItIsNotZero(String.valueOf(numberAsString.charAt(1)) + String.valueOf(numberAsString.charAt(2))); //X.XXB
            }else{
                shortedString = numberAsString.substring(0, 2) + addDecimalIfItIsNotZero(String.valueOf(numberAsString.charAt(2)) + String.valueOf(numberAsString.charAt(3))); //XX.XXB
            }
            shortedString += context.getString(R.string.view_count_B);
            return shortedString;
        }
        return "";
    }
    /**
     * Returns "" when every digit is zero, so "1000" shows "1K", not "1.0K"; otherwise the digits
     * are kept as they are, e.g. "50" gives ".50".
     */
    private static String addDecimalIfItIsNotZero(String decimals){
        boolean isItZero = true;
        for(Character c: decimals.toCharArray()){
            if(c != '0'){
                isItZero = false;
                break;
            }
        }
        if(isItZero){
            return "";
        }
        return "." + decimals;
    }
    /**
     * "1:02:03" gives "PT1H02M03S", "4:05" gives "PT4M05S" and "7" gives "PT7S". More than three
     * parts, or a null input (caught and logged), leave just "PT".
     */
    public static String convertDurationToISO8601Format(String duration){
        String result = "PT";
        try{
            String[] splittedDuration = duration.split(":");
            if(splittedDuration.length == 3){
                result += splittedDuration[0] + "H";
                result += splittedDuration[1] + "M";
                result += splittedDuration[2] + "S";
            }else if(splittedDuration.length == 2){
                result += splittedDuration[0] + "M";
                result += splittedDuration[1] + "S";
            }else if(splittedDuration.length == 1){
                result += splittedDuration[0] + "S";
            }
        }catch (Exception e){
            Log.e("Error", "convertDurationToISO8601Format" + e.getMessage());
        }
        return result;
    }
}
