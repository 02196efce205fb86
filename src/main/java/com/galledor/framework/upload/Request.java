/*
 * Wraps the parameter map that FileUpload fills, holding the same map rather than a copy;
 * getParameter logs a warning and returns an empty string for a name that is absent, so a missing
 * field reads as empty.
 */
package com.galledor.framework.upload;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 封装表单请求参数
 */
public class Request
{
    private final static Logger __logger = Logger.getLogger(Request.class);

    private Map _inputMap;

    /**
     * 构造函数
     * @param map
     */
    public Request(final Map map)
    {
        this._inputMap = map;
    }

    /**
     * 获得参数值
     * @param parameter
     * @return
     */
    public String getParameter(final String parameter)
    {
        if (!this._inputMap.containsKey(parameter))
        {
            __logger.warn("请检查" + parameter + "在Form表单中是否存在!");
            return "";
        }
        return (String) _inputMap.get(parameter);
    }
}
