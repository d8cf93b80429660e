/*
 * Captures an activity's window into a PNG file. takeScreenShot renders the decor view into its
 * drawing cache and crops off the status bar. shoot writes the cropped bitmap to the given file at
 * quality 100, creating parent directories first. A null file does nothing, and write errors are
 * only logged.
 */
package com.fenbeVia.activity.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {  
    
    public static void shoot(Activity a,File filePath) {  
        File file = filePath;  
        if (file == null){  
            return;  
        }
        
        // A path with no parent directory makes getParentFile null and throws here.
        if(!file.getParentFile().exists()){   
        	file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;  
        try {  
            fos = new FileOutputStream(file);  
            if (null != fos) {  
                takeScreenShot(a).compress(Bitmap.CompressFormat.PNG, 100, fos);   
            }  
        } catch (FileNotFoundException e) {  
            e.printStackTrace();  
        } finally {  
            if (fos != null) {  
                try {  
                    fos.flush();  
                    fos.close();  
                } catch (IOException e) {  
                    e.printStackTrace();  
                }  
            }  
        }  
    }
    
    private static Bitmap takeScreenShot(Activity activity) {  
        View view = activity.getWindow().getDecorView();  
        view.setDrawingCacheEnabled(true);  
        view.buildDrawingCache();  
        Bitmap b1 = view.getDrawingCache();  
        Rect frame = new Rect();  
        activity.getWindow().getDecorView()  
                .getWindowVisibleDisplayFrame(frame);  
        // The top of the visible frame is treated as the status bar height.
        int statusBarHeight = frame.top;  
        int width = activity.getWindowManager().getDefaultDisplay()  
                .getWidth();  
        int height = activity.getWindowManager().getDefaultDisplay()  
                .getHeight();  
        // Example: frame.top 50 on a 1080x1920 display gives a 1080x1870 bitmap taken from y = 50.
        Bitmap b =  
                Bitmap.createBitmap(b1, 0, statusBarHeight, width,height - statusBarHeight);  
        // The cache is released after the cropped bitmap has been created from it.
        view.destroyDrawingCache();  
        return b;  
    }
}
