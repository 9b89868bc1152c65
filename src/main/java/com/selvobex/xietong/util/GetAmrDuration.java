/*
 * Estimates an AMR file's length in whole seconds by walking its frames. After a 6-byte header,
 * each frame's first byte gives a four-bit type that indexes packedSize for the bytes to skip, and
 * every frame counts as 20 ms.
 */
package com.selvobex.xietong.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GetAmrDuration{

    public static int getAmrDuration(File file) throws IOException{
        long duration = -1;
        //语音格式
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        //读随机文件
        RandomAccessFile randomAccessFile = null;
        long length = 0;
        int frameCount = 0;
        int packedPos = 0;
        byte[] datas = new byte[1]; //读一个byte
        try{
            randomAccessFile = new RandomAccessFile(file, "r");
            length = file.length();
            for (int i = 6; i <= length; ) {
                randomAccessFile.seek(i);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // Reached when the walk lands exactly on the file end. A byte-count estimate
                    // then replaces the -1 start before frame time is added.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                packedPos = (datas[0] >> 3) & 0x0F;
                i += packedSize[packedPos] + 1;
                frameCount++;
            }
        }finally{
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        duration += frameCount * 20; //帧数*20
        // Adds 1 after integer division, so 150 frames with the loop ending past length give 2999
        // ms and 3 seconds.
        return (int) (duration / 1000 + 1);
    }
}
