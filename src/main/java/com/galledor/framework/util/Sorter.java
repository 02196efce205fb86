/*
 * Sorts a list of beans in place by one named property, reading each value through a ReflectUtil
 * getter. Numbers, dates and other non-string Comparable values keep their own order. Other values
 * are compared as text, using a locale collator or, under the US locale, upper-cased text.
 */
package com.galledor.framework.util;

import com.galledor.framework.reflect.ReflectUtil;

import java.io.Serializable;
import java.text.Collator;
import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class Sorter
{
	private static final Logger __logger = Logger.getLogger(Sorter.class);
	private static class BeanComparator implements Comparator, Serializable{

		private static final long serialVersionUID = 1L;
		private RuleBasedCollator collator;
		
		private String field = null;
		public int compare(Object source, Object target){			
			Object sourceValue = ReflectUtil.getGetter(source.getClass(), field).get(source);
			Object targetValue = ReflectUtil.getGetter(target.getClass(), field).get(target);
			int result = 0;
			// A String source or a null target falls to the text branches, where String.valueOf
			// turns null into "null". Integers 2 and 10 sort 2 first, but the strings "2" and "10"
			// sort "10" first.
			if(sourceValue instanceof Comparable && !(sourceValue instanceof String) && targetValue != null){
				//数字,日期等按其自身的顺序比较
				result = ((Comparable) sourceValue).compareTo(targetValue);
			} else if(collator != null){
				result = collator.compare(String.valueOf(sourceValue), String.valueOf(targetValue));
			} else {
				result = String.valueOf(sourceValue).toUpperCase().compareTo(String.valueOf(targetValue).toUpperCase());
			}
			return result;
		}
		
		public BeanComparator(String field){
			this.field = field;
			Locale locale = Locale.getDefault();
			String language = locale.getLanguage();
			// Only the exact US locale skips the collator. Every other locale gets PRIMARY
			// strength, so case and accent differences do not change the order.
			collator = locale.equals(Locale.US) ? null : (RuleBasedCollator)Collator.getInstance(locale);
			if(collator != null){
				if(language.equals(Locale.CHINESE.getLanguage())){
					collator.setStrength(Collator.PRIMARY);
					collator.setDecomposition(Collator.NO_DECOMPOSITION);					
				} else {
					String rules = collator.getRules();
					// On a ParseException the error is logged, and the collator from getInstance
					// is kept and still receives strength and decomposition.
					try{
						collator = new RuleBasedCollator(rules);
					} catch (ParseException parseException){
						__logger.error("国际化字符失败 : " + parseException.getMessage());
					}
					collator.setStrength(Collator.PRIMARY);
					collator.setDecomposition(Collator.NO_DECOMPOSITION);					
				}
			}
		}
	}
	
	public static void sort(List list, String field){
		Collections.sort(list, new BeanComparator(field));
	}
	
}
