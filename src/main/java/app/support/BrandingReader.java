/*
 * Works out a branding string from a system properties file, falling back to a fixed default. Each
 * readBranding call first resets the static branding field to that default.
 */
package app.support;

import app.sync.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public abstract class BrandingReader {

    public static String branding = "Pubu";

    /**
     * The whole file text is used: if it contains "branding=", that key and all newlines are
     * stripped and the rest counts only if it contains "@". Only one exact preload value is stored
     * and returned. Any other value gives "" when AppUtils.isGtLife() is true, else the default.
     */
    public static String readBranding() {
        String detectedBranding = "Pubu";
        branding = detectedBranding;
        try {
            File file = new File("/system/etc/caldenor.properties");
            if (file.exists()) {
                FileInputStream fin = new FileInputStream(file);
                BufferedReader myReader = new BufferedReader(
                    new InputStreamReader(fin));
                String aDataRow = "";
                StringBuilder aBuffer = new StringBuilder();
                while ((aDataRow = myReader.readLine()) != null) {
                    aBuffer.append(aDataRow).append("\n");
                }
                String propString = aBuffer.toString();
                fin.close();

                if (propString.indexOf("branding=") != -1) {
                    String brandingTemp = propString.replaceAll("branding=", "")
                            .replaceAll("\n", "");
                    if (brandingTemp.indexOf("@") != -1) {
                        detectedBranding = brandingTemp;

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (detectedBranding.equals("asus@preload")) {
            branding = detectedBranding;
            return detectedBranding;
        }

        if (AppUtils.isGtLife()) {
            return "";
        } else {
            return branding;
        }
    }

}
