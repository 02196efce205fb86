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
		
		public City(String name)
		{
			this.name = name;
		}
		
		public String getName()
		{
			return name;
		}
	}
	
	@Test
	public void sortsBeansByPropertyIgnoringCase()
	{
		List list = new ArrayList();
		list.add(new City("paris"));
		list.add(new City("Berlin"));
		list.add(new City("amsterdam"));
		list.add(new City("Oslo"));
		Sorter.sort(list, "name");
		
		String names = "";
		for (int i = 0; i < list.size(); i++)
		{
			names += ((City) list.get(i)).getName() + " ";
		}
		assertEquals("amsterdam Berlin Oslo paris ", names);
	}
}
