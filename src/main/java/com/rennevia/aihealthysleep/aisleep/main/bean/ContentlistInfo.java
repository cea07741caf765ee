/*
 * Holds one content entry (id, text, link, image and title) as public fields; toString prints all
 * five and quotes the String values.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

public class ContentlistInfo {

    public int id;
    public String content;
    public String contentUrl;
    public String img;
    public String title;

    @Override
    public String toString() {
        return "ContentlistInfo{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
