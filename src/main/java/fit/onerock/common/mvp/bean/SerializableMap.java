package fit.onerock.common.mvp.bean;

import java.io.Serializable;
import java.util.Map;

/** Carries a map as the Serializable "map" extra of a started screen. */
public class SerializableMap implements Serializable {
    private Map<String, Object> map;

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
