/*
 * Sends commands that reach outside servers, answered by the ones Stubs.start() runs, and checks
 * each reply both on screen and as spoken. Some tests also call the utility classes directly with
 * other arguments. The mail tests check after each command that the shared inbox folder was left
 * closed and its store disconnected.
 */
package com.m0.hal9000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.m0.stubs.Sal9000;
import com.m0.stubs.Stubs;
import com.m0.utility.EmailUtility;
import com.m0.utility.RestaurantUtility;
import com.m0.utility.SAL9000Utility;
import com.m0.utility.TRSUtility;

import java.nio.file.Files;
import java.util.List;

import javax.mail.Folder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The jobs that reach outside servers, each through the app's own code to its stand-in in stubs/
 * and back to the reply, which is shown and spoken.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NetworkJobsTest extends PhoneTestBase {

	/**
	 * The servers start once for the whole class, before the first test starts the app.
	 */
	@BeforeClass
	public static void startStubs() throws Exception {
		Stubs.start();
	}

	/** Checks the reply is shown and spoken, and holds every expected part. */
	private String reply(String line, String... parts) {
		String reply = say(line);
		// A command whose reply is shown but not spoken, or spoken differently, fails here.
		assertEquals(reply, spoken());
		for (String part : parts) {
			assertTrue(line + " -> " + reply, reply.contains(part));
		}
		return reply;
	}

	/** Checks the mail command closed the inbox and logged out. */
	private static void assertMailClosed() {
		// The folder is read from a private static field of the utility; it must be neither open
		// nor connected through its store.
		Folder inbox = ReflectionHelpers.getStaticField(EmailUtility.class, "inbox");
		assertFalse(inbox.isOpen() || inbox.getStore().isConnected());
	}

	@Test
	public void movieSearchesQueryLinkedMovieData() {
		// The title that the producer search below finds must not appear among this actor's
		// results.
		assertFalse(reply("look for movies starring robin williams", "I have found 4 items.", "Popeye", "Hook",
				"Good Will Hunting", "Dead Poets Society").contains("Grifters"));
		reply("looking for movies directed by wim wenders", "I have found 1 items.", "Wings Of Desire");
		reply("looking for movies produced by martin scorsese", "I have found 1 items.", "The Grifters");
		reply("what actors are in the movie good will hunting", "I have found 3 items.", "Robin Williams", "Matt Damon",
				"Ben Affleck");
	}

	@Test
	public void albumSearchAndRdfQueryTheirEndpoints() {
		// The Japanese label of The Joshua Tree is filtered out.
		reply("searching for albums by u2", "I have found 4 items.", "Boy", "October", "War", "The Joshua Tree");
		// The rdf reply holds subject and object lines and a dashed separator line.
		reply("rdf", "s: http://dbpedia.org/resource/", "o: ", "-----------------");
	}

	@Test
	public void moviesShowingReadsEveryListingPage() {
		reply("what movies are showing", "I found 13 movies.", "Whale Rider", "Sione's Wedding");
	}

	@Test
	public void restaurantSearchFindsTheCuisineInThePlace() {
		String reply = reply("looking for a restaurant that serves thai", "Found results.", "Khu Khu Thai", "Mekong Baby",
				"Thai Chef");
		// Two names that the server also knows must be left out of these results.
		assertFalse(reply, reply.contains("Sawasdee") || reply.contains("Masu"));
		// Called directly with another place, the result is the header line followed by a single
		// name.
		assertEquals("Found results.\nNong Khai\n", RestaurantUtility.readRestaurants("thai", "Palmerston North"));
	}

	@Test
	public void tidesAreListedByDay() {
		String reply = reply("give me the tides", "The tides are as follows.", " m high at ", " m low at ");
		// Five lines: the header line and four tide lines.
		assertEquals(reply, 5, reply.split("\n").length);
	}

	@Test
	public void wikipediaSearchReadsTheArticleOrFails() {
		reply("wikipedia search albert einstein", "theory of relativity");
		// An unknown article gives the failure sentence as the reply.
		reply("wikipedia search flying teapots", "Could not access wikipedia.");
	}

	@Test
	public void findAustralisListsTheTaxa() {
		reply("find australis", "Cordyline australis", "Apteryx australis", "Lagenorhynchus australis");
		// A direct lookup of a full name gives one concept line that ends in a newline.
		assertEquals("Got concept. Apteryx australis\n", TRSUtility.findName("Apteryx australis"));
	}

	@Test
	public void emailsAreCountedListedAndRead() {
		reply("how many emails", "You have 4 messages");
		assertMailClosed();
		reply("read email subjects", "Message from Sam Smith\nSubject Lunch on Friday", "Subject Overdue book");
		assertMailClosed();
		// Only the three messages from the last day are read, so the older one must not appear.
		String reply = reply("read emails", "There are 3 messages since a day ago", "Shall we meet at the harbour",
				"The king tides arrive this weekend.", "Email from dave@discovery.example");
		assertFalse(reply, reply.contains("Overdue"));
		assertMailClosed();
	}

	@Test
	public void readPdfSpeaksPagesThreeToEight() {
		String reply = reply("read pdf", "1 Introduction", "6 Summary");
		// Only pages three to eight are read, so the headings of earlier and later pages must not
		// appear.
		assertFalse(reply, reply.contains("Contents") || reply.contains("Notices"));
	}

	@Test
	public void translateCommandTriesEveryLanguage() {
		reply("translate good morning", "traduire bon matin");
	}

	@Test
	public void translateModeTranslatesTypedLines() {
		// With translate mode on and German as the target, an ordinary line is translated instead
		// of being answered as a command.
		activity.getSharedPreferences("hal9000_preferences", 0).edit().putBoolean("translate_preference", true)
				.putString("target_language", "Deutsch").commit();
		reply("good morning my friend", "gut Morgen mein Freund");
	}

	@Test
	public void everyCommandIsLoggedWithSal9000() throws Exception {
		String reply = reply("what time is it", "It is");
		// The last line of the server's log must hold the input and the reply between tabs.
		List<String> log = Files.readAllLines(Sal9000.LOG.toPath());
		assertTrue(log.get(log.size() - 1), log.get(log.size() - 1).contains("\twhat time is it\t" + reply + "\t"));
		// Called directly, the utility returns the server's text for the two-word input.
		assertEquals("SAL9000 heard 2 words: open sesame", SAL9000Utility.getResponse(activity, "open sesame", ""));
	}
}
