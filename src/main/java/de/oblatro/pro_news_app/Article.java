package de.oblatro.pro_news_app;

/**
 * One item of the home feed, as Gson fills it from the feed's JSON array.
 */
public class Article {
    public String title;
    public String headline;
    public String url;
    public Image image;

    public static class Image {
        public Packages packages;
    }

    /**
     * The image variants; each is a URL, or null when the feed has none.
     */
    public static class Packages {
        public String inline;
        public String bigNew;
        public String bigMobile2x;
        public String thumbMobile2x;
        public String bigMobile;
    }
}
