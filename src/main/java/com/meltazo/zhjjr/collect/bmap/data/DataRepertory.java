package com.meltazo.zhjjr.collect.bmap.data;

import java.util.List;
import java.util.Map;

/**
 * @Description: 数据仓库接口
 */

public interface DataRepertory {

    /**
     * Value of the response's "result" field that marks success; any other value, including an
     * empty string, counts as failure.
     */
    public static final String RESULT_SUCCESS = "1";

    /**
     * 查询数据
     * @param queryParam 查询参数
     */
    List<Map<String, Object>> queryData(Map<String,Object> queryParam);

    /**
     * @param saveMap 保存属性
     */
    void add(Map<String, Object> saveMap);

    /**
     * @desc   修改数据
     * @param saveMap 保存数据属性
     */
    void update(Map<String, Object> saveMap, CallBack back);

    /**
     * 删除
     */
    void delete(Map<String, Object> deleteMap, CallBack back);

    /**
     * 数据类型
     */
    enum Type {
        COM,
        BUI,
        UNI,
        DOOR;
    }
}
