package validate;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Runs validate.Main as its users do: a separate java process on the built classes, the input
 * on its stdin, then its exit status, stdout and stderr checked.
 */
public class MainTest {
	private static final String TRAINING_TIME_HINT = "Error while parsing the running time for training the classifier. Print the number of seconds followed by 'seconds (training)'.";
	private static final String LABELING_TIME_HINT = "Error while parsing the running time for labeling the two datasets. Print the number of seconds followed by 'seconds (labeling)'.";
	private static final String TRAINING_ACCURACY_HINT = "Error while parsing the accuracy of the classifier on the training dataset. Print a decimal number between 0 and 1 followed by '(training)'.";
	private static final String TESTING_ACCURACY_HINT = "Error while parsing the accuracy of the classifier on the testing dataset. Print a decimal number between 0 and 1 followed by '(testing)'.";

	private static final String LABELS = "0\n1\n";
	private static final String TRAINING_TIME = "12 seconds (training)\n";
	private static final String LABELING_TIME = "3 seconds (labeling)\n";
	private static final String TRAINING_ACCURACY = "0.95 (training)\n";
	private static final String TESTING_ACCURACY = "0.9 (testing)\n";

	/** Exit status, stdout and stderr of one run. */
	private static final class Result {
		int exit;
		String out;
		String err;
	}

	private static Result run(String input) throws Exception {
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		String classes = Paths.get(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		Process process = new ProcessBuilder(java, "-cp", classes, "validate.Main").start();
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
		assertEquals(input, 1, result.exit);
		assertEquals(input, "", result.out);
		// The training-time token count error prints two spaces after "line"; read past them.
		assertEquals(input, expectedErr, result.err.replace("Error in line  ", "Error in line "));
	}

	@Test
	public void acceptsValidOutputAndPrintsSummary() throws Exception {
		Result result = run("1\n0\n1\n" + TRAINING_TIME + LABELING_TIME + TRAINING_ACCURACY + TESTING_ACCURACY);
		assertEquals(result.err, 0, result.exit);
		assertEquals("", result.err);
		assertEquals("Output validation was successful! Make sure the following numbers are correctly parsed:\n"
				+ "Parsed 3 labels for the testing dataset.\n"
				+ "Parsed training running time: 12 seconds\n"
				+ "Parsed labeling running time: 3 seconds\n"
				+ "Parsed training accuracy: 0.95\n"
				+ "Parsed testing  accuracy: 0.9\n", result.out);
	}

	@Test
	public void rejectsWrongLabelWithItsLineNumber() throws Exception {
		assertRejected("1\n0\n2\n" + TRAINING_TIME + LABELING_TIME + TRAINING_ACCURACY + TESTING_ACCURACY,
				"Error in line 3: '2'\nInvalid label '2'. Should be either 0 or 1.\n");
	}

	@Test
	public void acceptsZeroLabelsAndBoundaryAccuracies() throws Exception {
		Result result = run(TRAINING_TIME + LABELING_TIME + "0 (training)\n1 (testing)\n");
		assertEquals(result.err, 0, result.exit);
		assertEquals("Output validation was successful! Make sure the following numbers are correctly parsed:\n"
				+ "Parsed 0 labels for the testing dataset.\n"
				+ "Parsed training running time: 12 seconds\n"
				+ "Parsed labeling running time: 3 seconds\n"
				+ "Parsed training accuracy: 0\n"
				+ "Parsed testing  accuracy: 1\n", result.out);
	}

	@Test
	public void rejectsEachBrokenLineWithItsLineNumberAndHint() throws Exception {
		String[][] cases = {
			// input, offending line number, offending line, hint
			{ "0\n\n1\n" + TRAINING_TIME + LABELING_TIME + TRAINING_ACCURACY + TESTING_ACCURACY, "2", "", "Found empty line." },
			{ LABELS + "01\n" + TRAINING_TIME + LABELING_TIME + TRAINING_ACCURACY + TESTING_ACCURACY, "3", "01", TRAINING_TIME_HINT },
			{ LABELS + "1.5 seconds (training)\n" + LABELING_TIME + TRAINING_ACCURACY + TESTING_ACCURACY, "3", "1.5 seconds (training)", TRAINING_TIME_HINT },
			{ LABELS + "12 secs (training)\n" + LABELING_TIME + TRAINING_ACCURACY + TESTING_ACCURACY, "3", "12 secs (training)", TRAINING_TIME_HINT },
			{ LABELS + "12 seconds (labeling)\n" + LABELING_TIME + TRAINING_ACCURACY + TESTING_ACCURACY, "3", "12 seconds (labeling)", TRAINING_TIME_HINT },
			{ LABELS + TRAINING_TIME + "3 seconds\n" + TRAINING_ACCURACY + TESTING_ACCURACY, "4", "3 seconds", LABELING_TIME_HINT },
			{ LABELS + TRAINING_TIME + "three seconds (labeling)\n" + TRAINING_ACCURACY + TESTING_ACCURACY, "4", "three seconds (labeling)", LABELING_TIME_HINT },
			{ LABELS + TRAINING_TIME + "3 secs (labeling)\n" + TRAINING_ACCURACY + TESTING_ACCURACY, "4", "3 secs (labeling)", LABELING_TIME_HINT },
			{ LABELS + TRAINING_TIME + "3 seconds (training)\n" + TRAINING_ACCURACY + TESTING_ACCURACY, "4", "3 seconds (training)", LABELING_TIME_HINT },
			{ LABELS + TRAINING_TIME + LABELING_TIME + "0.95\n" + TESTING_ACCURACY, "5", "0.95", TRAINING_ACCURACY_HINT },
			{ LABELS + TRAINING_TIME + LABELING_TIME + "1.5 (training)\n" + TESTING_ACCURACY, "5", "1.5 (training)", TRAINING_ACCURACY_HINT },
			{ LABELS + TRAINING_TIME + LABELING_TIME + "high (training)\n" + TESTING_ACCURACY, "5", "high (training)", TRAINING_ACCURACY_HINT },
			{ LABELS + TRAINING_TIME + LABELING_TIME + "0.95 (testing)\n" + TESTING_ACCURACY, "5", "0.95 (testing)", TRAINING_ACCURACY_HINT },
			{ LABELS + TRAINING_TIME + LABELING_TIME + TRAINING_ACCURACY + "0.9 (testing) extra\n", "6", "0.9 (testing) extra", TESTING_ACCURACY_HINT },
			{ LABELS + TRAINING_TIME + LABELING_TIME + TRAINING_ACCURACY + "-0.1 (testing)\n", "6", "-0.1 (testing)", TESTING_ACCURACY_HINT },
			{ LABELS + TRAINING_TIME + LABELING_TIME + TRAINING_ACCURACY + "low (testing)\n", "6", "low (testing)", TESTING_ACCURACY_HINT },
			{ LABELS + TRAINING_TIME + LABELING_TIME + TRAINING_ACCURACY + "0.9 (training)\n", "6", "0.9 (training)", TESTING_ACCURACY_HINT },
		};
		for (String[] c : cases) {
			assertRejected(c[0], "Error in line " + c[1] + ": '" + c[2] + "'\n" + c[3] + "\n");
		}
	}

	@Test
	public void rejectsAnyLineAfterTestingAccuracy() throws Exception {
		assertRejected(LABELS + TRAINING_TIME + LABELING_TIME + TRAINING_ACCURACY + TESTING_ACCURACY + "\n",
				"Additional output detected: ''. Only print what is required.\n");
	}
}
