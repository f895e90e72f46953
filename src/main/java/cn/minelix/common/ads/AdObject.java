/*
 * Wraps a loaded ad with its creation time in milliseconds and a load-success flag that starts
 * false, so callers can check the ad's age and readiness.
 */
package cn.minelix.common.ads;

public class AdObject {
    private Object _ad=null;
    private long _time=-1;
    private Boolean _isLoadsucess=false;
    public AdObject(Object ad){
        _ad = ad;
        _time = System.currentTimeMillis();
    }
    public void setisLoadsucess(Boolean isLoadsucess){
        _isLoadsucess = isLoadsucess;
    }

    public Boolean getisLoadsucess(){
        return _isLoadsucess;
    }

    public Object getAd(){
        return _ad;
    }

    public long getTime(){
        return _time;
    }

}
