/*
 * Exercises ReflectUtil's getter and setter lookup on two small beans. Member inherits its name
 * accessors from Person and adds a boolean property read through isActive. The tests round-trip
 * values through setters and getters, expect a ReflectException that names the property or the
 * class for an unknown property, and read properties as text with getValue.
 */
package com.galledor.framework.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galledor.framework.exception.ReflectException;

import org.junit.Test;

public class ReflectUtilTest {

	public static class Person {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public static class Member extends Person {
		public static final String KIND = "member";
		private boolean active;

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}
	}

	@Test
	public void setterThenGetterGivesTheValueBack() {
		Member member = new Member();
		ReflectUtil.getSetter(Member.class, "name").set(member, "Alice");
		// A Boolean object is passed, and reflection unboxes it for setActive(boolean).
		ReflectUtil.getSetter(Member.class, "active").set(member, Boolean.TRUE);

		assertEquals("Alice", ReflectUtil.getGetter(Member.class, "name").get(member));
		assertEquals(Boolean.TRUE, ReflectUtil.getGetter(Member.class, "active").get(member));
		// The getter's declared return type is the primitive boolean.class, not Boolean.
		assertEquals(boolean.class, ReflectUtil.getGetter(Member.class, "active").getType());
		assertEquals("setName", ReflectUtil.getSetter(Member.class, "name").getMethodName());
		// getGetterValue is expected to return the property name, not the property's value.
		assertEquals("name", ReflectUtil.getGetterValue(Member.class, "name"));
	}

	@Test
	public void unknownPropertyThrowsReflectException() {
		try {
			ReflectUtil.getGetter(Member.class, "age");
			fail("expected ReflectException");
		} catch (ReflectException expected) {
			// Member has no age accessor, so both lookups fail.
			assertEquals(true, expected.getMessage().contains("age"));
		}
		try {
			ReflectUtil.getSetter(Member.class, "age");
			fail("expected ReflectException");
		} catch (ReflectException expected) {
			assertEquals(true, expected.getMessage().contains(Member.class.getName()));
		}
	}

	@Test
	public void getValueGivesThePropertyAsText() {
		Person person = new Person();
		person.setName("Bob");
		assertEquals("Bob", ReflectUtil.getValue(person, "name"));
		Member member = new Member();
		member.setActive(true);
		// A boolean property comes back as the string "true".
		assertEquals("true", ReflectUtil.getValue(member, "active"));
	}
}
