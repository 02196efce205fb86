package com.galledor.framework.reflect;

import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

public class ClassUtil {

	/**
	 * 查看成员（方法或字段）及其所属的类是否是共有的
	 *
	 * @param clazz 所属的类
	 * @param member 成员（方法或字段）
	 * @return 是否是共有的
	 */
	public static boolean isPublic(Class clazz, Member member) {
		
		// Both must be public: a public method on a non-public class returns false.
		return Modifier.isPublic( member.getModifiers() ) && 
				Modifier.isPublic( clazz.getModifiers() );
	}

}
