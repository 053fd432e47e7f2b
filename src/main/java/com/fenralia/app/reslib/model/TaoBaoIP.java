package com.fenralia.app.reslib.model;

/** The answer of the public IP lookup: data.ip is the device's address as the internet sees it. */
public class TaoBaoIP {
    private Data data;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String ip;

        public String getIp() { return ip; }
        public void setIp(String ip) { this.ip = ip; }
    }
}
