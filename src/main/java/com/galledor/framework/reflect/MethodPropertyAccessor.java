package com.galledor.framework.reflect;

/**
 * 基本的成员属性访问器,与MethodAccessor同样通过public的get/is与set方法访问
 * 
 */
public class MethodPropertyAccessor extends MethodAccessor implements PropertyAccessor {
}
