/*
 * Checks validate.Main end to end by feeding text to a fresh process and comparing its exit
 * status, stdout and stderr byte for byte. Every case starts from the six-line VALID output and
 * either keeps it, trims it or swaps one line, then builds the input with lines. assertAccepted
 * and assertRejected both go through run, which returns a new Result each time, so no state is
 * shared between cases.
 */
package validate;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;

/**
 * Runs validate.Main as its users do: a separate java process on the built classes, the input
 * on its stdin, then its exit status, stdout and stderr checked.
 */
public class MainTest {
	/**
	 * Each hint is the second stderr line expected when the matching field fails to parse, after
	 * the "Error in line N: '...'" line.
	 */
	private static final String TRAINING_TIME_HINT = "Error while parsing the running time for training the classifier. Print the number of seconds followed by 'seconds (training)'.";
	private static final String LABELING_TIME_HINT = "Error while parsing the running time for labeling the two datasets. Print the number of seconds followed by 'seconds (labeling)'.";
	private static final String TRAINING_ACCURACY_HINT = "Error while parsing the accuracy of the classifier on the training dataset. Print a decimal number between 0 and 1 followed by '(training)'.";
	private static final String TESTING_ACCURACY_HINT = "Error while parsing the accuracy of the classifier on the testing dataset. Print a decimal number between 0 and 1 followed by '(testing)'.";

	/** A valid output, one line an entry; the cases below break one of them. */
	private static final String[] VALID = { "0", "1", "12 seconds (training)", "3 seconds (labeling)", "0.95 (training)", "0.9 (testing)" };

	/** Exit status, stdout and stderr of one run. */
	private static final class Result {
		int exit;
		String out;
		String err;
	}

	private static Result run(String input) throws Exception {
		// Launching the same runtime that runs the test keeps the child's Java version in step.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// This resolves to the class-path root that holds the compiled Main, whether a directory
		// or an archive.
		String classes = Paths.get(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		Process process = new ProcessBuilder(java, "-cp", classes, "validate.Main").start();
		// Closing stdin sends end of input, which Main needs in order to finish reading and exit.
		try (OutputStream stdin = process.getOutputStream()) {
			stdin.write(input.getBytes(StandardCharsets.UTF_8));
		}
		Result result = new Result();
		result.out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		result.err = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		result.exit = process.waitFor();
		return result;
	}

	private static void assertRejected(String input, String expectedErr) throws Exception {
		Result result = run(input);
		// Passing the input as the message shows which case failed.
		assertEquals(input, 1, result.exit);
		assertEquals(input, "", result.out);
		// The training-time token count error prints two spaces after "line"; read past them.
		assertEquals(input, expectedErr, result.err.replace("Error in line  ", "Error in line "));
	}

	/**
	 * Every line ends in "\n", the last one included, so an empty element still makes an empty
	 * line.
	 */
	private static String lines(String... lines) {
		return String.join("\n", lines) + "\n";
	}

	private static void assertAccepted(String input, int labels, String trainingAccuracy, String testingAccuracy) throws Exception {
		Result result = run(input);
		// Using stderr as the message shows Main's own error text when the exit status is not 0.
		assertEquals(result.err, 0, result.exit);
		assertEquals("", result.err);
		// The times are fixed at 12 and 3 because every accepted input keeps VALID[2] and
		// VALID[3].
		assertEquals(lines("Output validation was successful! Make sure the following numbers are correctly parsed:",
				"Parsed " + labels + " labels for the testing dataset.",
				"Parsed training running time: 12 seconds",
				"Parsed labeling running time: 3 seconds",
				"Parsed training accuracy: " + trainingAccuracy,
				"Parsed testing  accuracy: " + testingAccuracy), result.out);
	}

	@Test
	public void acceptsValidOutputAndPrintsSummary() throws Exception {
		// The extra leading "1" gives labels 1, 0, 1, hence 3.
		assertAccepted("1\n" + lines(VALID), 3, "0.95", "0.9");
	}

	@Test
	public void rejectsWrongLabelWithItsLineNumber() throws Exception {
		assertRejected("1\n0\n2\n" + lines(VALID[2], VALID[3], VALID[4], VALID[5]),
				lines("Error in line 3: '2'", "Invalid label '2'. Should be either 0 or 1."));
	}

	@Test
	public void acceptsZeroLabelsAndBoundaryAccuracies() throws Exception {
		// Starting straight at the training time gives zero labels, and 0 and 1 are accepted as
		// the accuracy bounds.
		assertAccepted(lines(VALID[2], VALID[3], "0 (training)", "1 (testing)"), 0, "0", "1");
	}

	@Test
	public void rejectsEachBrokenLineWithItsLineNumberAndHint() throws Exception {
		String[][] cases = {
			// 1-based number of the line replaced, its replacement, the hint
			{ "2", "", "Found empty line." },
			{ "3", "01", TRAINING_TIME_HINT },
			{ "3", "1.5 seconds (training)", TRAINING_TIME_HINT },
			{ "3", "12 secs (training)", TRAINING_TIME_HINT },
			{ "3", "12 seconds (labeling)", TRAINING_TIME_HINT },
			{ "4", "3 seconds", LABELING_TIME_HINT },
			{ "4", "three seconds (labeling)", LABELING_TIME_HINT },
			{ "4", "3 secs (labeling)", LABELING_TIME_HINT },
			{ "4", "3 seconds (training)", LABELING_TIME_HINT },
			{ "5", "0.95", TRAINING_ACCURACY_HINT },
			{ "5", "1.5 (training)", TRAINING_ACCURACY_HINT },
			{ "5", "high (training)", TRAINING_ACCURACY_HINT },
			{ "5", "NaN (training)", TRAINING_ACCURACY_HINT },
			{ "5", "0.95 (testing)", TRAINING_ACCURACY_HINT },
			{ "6", "0.9 (testing) extra", TESTING_ACCURACY_HINT },
			{ "6", "-0.1 (testing)", TESTING_ACCURACY_HINT },
			{ "6", "low (testing)", TESTING_ACCURACY_HINT },
			{ "6", "NaN (testing)", TESTING_ACCURACY_HINT },
			{ "6", "0.9 (training)", TESTING_ACCURACY_HINT },
		};
		for (String[] c : cases) {
			String[] input = VALID.clone();
			// For example, "3" replaces VALID[2], the training-time line.
			input[Integer.parseInt(c[0]) - 1] = c[1];
			assertRejected(lines(input), lines("Error in line " + c[0] + ": '" + c[1] + "'", c[2]));
		}
	}

	@Test
	public void reportsTheMissingLineWhenOutputEndsEarly() throws Exception {
		String[] hints = { TRAINING_TIME_HINT, LABELING_TIME_HINT, TRAINING_ACCURACY_HINT, TESTING_ACCURACY_HINT };
		for (int missing = 3; missing <= 6; missing++) {
			assertRejected(lines(Arrays.copyOf(VALID, missing - 1)), lines("Error in line " + missing + ": ''", hints[missing - 3]));
		}
	}

	@Test
	public void rejectsAnyLineAfterTestingAccuracy() throws Exception {
		// The extra "\n" adds an empty seventh line, which is reported without a line number.
		assertRejected(lines(VALID) + "\n", lines("Additional output detected: ''. Only print what is required."));
	}
}
