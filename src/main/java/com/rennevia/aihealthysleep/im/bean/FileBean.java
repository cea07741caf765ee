/*
 * Plain data holder describing a file by id, size, type and name; toString prints all four fields
 * on one line.
 */
package com.rennevia.aihealthysleep.im.bean;

public class FileBean {

        public int id;
        public float fileSize;
        public String fileType;
        public String fileName;


    @Override
    public String toString() {
        return "FileBean{" +
                "id=" + id +
                ", fileSize=" + fileSize +
                ", fileType='" + fileType + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
