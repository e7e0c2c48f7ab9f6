/*
 * Types commands into the running app through say() and checks the replies that need no outside
 * server: fixed answers, the saved car location, names and small talk, time and date, and the
 * battery, location and debugging readings. A newly filled phone and a newly started app come
 * before each test, so state such as a given name lasts only within one test.
 */
package com.m0.hal9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommandsTest extends PhoneTestBase {

	@Test
	public void fixedRulesAnswerFirst() {
		assertEquals("I cannot answer that question yet", say("when does the bus arrive"));
		assertEquals("Here kitty kitty kitty", say("find pussy"));
		assertEquals("Sorry, I do not speak french", say("bonjour"));
		assertEquals("Sorry, I do not speak spanish", say("hola"));
		assertEquals("I'm looking for issues containing crash for you", say("searching for issues that contain crash"));
	}

	@Test
	public void carLocationIsSavedAndShared() {
		// Before a location is saved, this command ends in the internal-error reply, so it must
		// stay ahead of the save below.
		assertTrue(say("show car").startsWith("I am sorry, I could not process the input due to an internal error."));
		// The saved location is the GPS fix that start() simulates, whose latitude is -41.28.
		assertTrue(say("save car location").startsWith("OK, I have saved the car location. The location is latitude -41.28"));
		assertTrue(say("show car").startsWith("The car is located at "));
		// Showing the car also starts a share intent whose text is that fix's latitude and
		// longitude.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("-41.28, 174.78", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void namesAndSmallTalk() {
		assertEquals("Hi Dave", say("hi"));
		assertEquals("Hi Sam", say("my name is sam"));
		// A relative's name is given between the two checks, and the next answer must still use
		// the user's own name.
		say("my son's name is tom");
		assertEquals("Your name is Sam", say("what is my name"));
		assertEquals("I have not been given a name yet.", say("what is your name"));
		assertEquals("OK, I am Hal", say("your name is hal"));
		assertEquals("My name is Hal", say("what is your name"));
		assertEquals("I'm sorry Sam! I'm afraid I cant do that.", say("open the pod bay doors"));
		assertEquals("Spiderman", say("who is peter parker"));
		// Unmatched questions echo the input, then a space and the fallback sentence, which itself
		// begins with a space, so these strings hold two spaces.
		assertEquals("how are you  I am fine, thank you", say("how are you"));
		assertEquals("tell me about x  I am sorry I do not know about that", say("tell me about x"));
		assertEquals(" It is in Paris, France", say("where is the eiffel tower"));
		assertTrue(say("description").contains(" I am a "));
		assertEquals("flibber  I am sorry, I do not understand", say("flibber"));
		// A bare "my name is" with no name gives the internal-error reply, not a greeting.
		assertTrue(say("my name is").startsWith("I am sorry, I could not process the input due to an internal error."));
	}

	@Test
	public void timeAndDate() {
		// The match is loose, with an hour number, a day-part word and a trailing space, because
		// the exact minute depends on when the test runs.
		assertTrue(say("what time is it").matches("It is \\d+ .*(A\\.M\\.|P\\.M\\.|noon|midnight) "));
		String day = new SimpleDateFormat("EEEE").format(new Date());
		assertTrue(say("what is the date today").startsWith("The date is " + day + " the "));
	}

	@Test
	public void readingsAndFlags() {
		// The double space and the trailing space are part of the reply as the app builds it.
		assertEquals("Debugging is  off ", say("debugging"));
		say("battery on");
		assertTrue(activity.batteryLevelRead);
		say("temperature on");
		assertTrue(activity.batteryTemperatureRead);
		// 72 comes from the battery broadcast in Phone.fill(), level 72 of scale 100, and 30 from
		// its temperature of 305 tenths of a degree.
		assertEquals("The battery level is 72 percent", say("battery"));
		assertEquals("The battery temperature is 30 degrees celsius", say("temperature"));
		say("location on");
		assertTrue(activity.currentLocationRead);
		say("location off");
		assertTrue(!activity.currentLocationRead);
		// The geocoder in Phone gives the same address for any coordinates, so this reply does not
		// depend on the location flag.
		assertEquals("1 Lambton Quay, Wellington, New Zealand", say("where am i"));
		say("debug on");
		assertTrue(activity.getDebug());
	}
}
