package com.selvobex.xietong.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件内容的Base64编码，用于上传图片与语音
 */
public class Base64 {

    /**
     * 读出整个文件，编码为一行Base64文字（不含换行）
     *
     * @throws IOException 文件不存在或读取失败
     */
    public static String encodeFile(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
