/*
 * Checks that Sorter.sort orders a list of beans in place by a named property. Names compare
 * without regard to case, so lower-case and capitalized names sort together alphabetically, and
 * the int population property sorts in ascending numeric order.
 */
package com.galledor.framework.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SorterTest
{
	public static class City
	{
		private String name;
		
		private int population;
		
		public City(String name, int population)
		{
			this.name = name;
			this.population = population;
		}
		
		public String getName()
		{
			return name;
		}
		
		public int getPopulation()
		{
			return population;
		}
	}
	
	@Test
	public void sortsBeansByPropertyIgnoringCase()
	{
		List list = new ArrayList();
		list.add(new City("paris", 2100000));
		list.add(new City("Berlin", 3600000));
		list.add(new City("amsterdam", 900000));
		list.add(new City("Oslo", 700000));
		Sorter.sort(list, "name");
		// Ignoring case puts "amsterdam" before "Berlin" and "Oslo" before "paris"; a
		// case-sensitive order would put both capitalized names first.
		assertEquals("amsterdam Berlin Oslo paris ", names(list));
		
		Sorter.sort(list, "population");
		// Numeric order is 700000 < 900000 < 2100000 < 3600000; comparing as text would put
		// "2100000" first instead.
		assertEquals("Oslo amsterdam paris Berlin ", names(list));
	}
	
	private static String names(List list)
	{
		String names = "";
		for (int i = 0; i < list.size(); i++)
		{
			// Every name is followed by a space, including the last.
			names += ((City) list.get(i)).getName() + " ";
		}
		return names;
	}
}
