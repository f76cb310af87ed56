/*
 * Checks a program's output, read from standard input, against a fixed layout: a run of
 * one-character labels that are each 0 or 1, then lines for training time, labeling time, training
 * accuracy and testing accuracy, and nothing after them. All checks run in one pass in main. The
 * first failure prints the line number, the line's text and a hint to standard error, then exits
 * with status 1. lineNum holds the label count, and every later line number is derived from it.
 * When every line passes, the parsed values are echoed to standard output.
 */
package validate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Main {
	public static void main(String[] args) {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));

			String line;
			// Counts the accepted labels. After k labels it equals k, and the loop ends on the
			// first line longer than one character or at end of input.
			int lineNum = 0;
			while((line = br.readLine()) != null ){
				// Rejecting the empty line first keeps charAt(0) below from ever seeing an empty
				// string.
				if(line.equals("")){
					System.err.println("Error in line " + (lineNum+1) + ": '" + line + "'");
					System.err.println("Found empty line.");
					System.exit(1);
				}
				// A line of two or more characters ends the label block and stays in line for the
				// training-time check. A one-character line is still treated as a label, so "5"
				// alone fails as an invalid label.
				if(line.length() > 1){
					break;
				}
				if(line.charAt(0) != '0' && line.charAt(0) != '1'){
					System.err.println("Error in line " + (lineNum+1) + ": '" + line + "'");
					System.err.println("Invalid label \'" + line + "\'. Should be either 0 or 1.");
					System.exit(1);				
				}

				lineNum++;
			}
			lineNum--;

			// Output that ends before a required line reports that line as empty.
			if(line == null){
				line = "";
			}
			// split keeps leading and inner empty tokens but drops trailing ones. So "12 seconds
			// (training)" gives three tokens, while a double space changes the count and fails. An
			// empty string splits to one empty token, which the length check rejects.
			String[] trainingTime = line.split(" ");
			if(trainingTime.length != 3){
				System.err.println("Error in line  " + (lineNum+2) + ": '" + line + "'");
				System.err.println("Error while parsing the running time for training the classifier. Print the number of seconds followed by \'seconds (training)\'.");
				System.exit(1);
			}
			try{
				// Only the form is checked and the result is discarded. The summary prints the
				// original token.
				Integer.parseInt(trainingTime[0]);
			}catch(Exception e){
				System.err.println("Error in line " + (lineNum+2) + ": '" + line + "'");
				System.err.println("Error while parsing the running time for training the classifier. Print the number of seconds followed by \'seconds (training)\'.");
				System.exit(1);
			}
			if(!trainingTime[1].equals("seconds")){
				System.err.println("Error in line " + (lineNum+2) + ": '" + line + "'");
				System.err.println("Error while parsing the running time for training the classifier. Print the number of seconds followed by \'seconds (training)\'.");
				System.exit(1);
			}
			if(!trainingTime[2].equals("(training)")){
				System.err.println("Error in line " + (lineNum+2) + ": '" + line + "'");
				System.err.println("Error while parsing the running time for training the classifier. Print the number of seconds followed by \'seconds (training)\'.");
				System.exit(1);
			}
			
			// End of input becomes an empty string, so it fails the length check instead of
			// throwing on split.
			line = br.readLine();
			if(line == null){
				line = "";
			}
			String[] labelingTime = line.split(" ");
			if(labelingTime.length != 3){
				System.err.println("Error in line " + (lineNum+3) + ": '" + line + "'");
				System.err.println("Error while parsing the running time for labeling the two datasets. Print the number of seconds followed by \'seconds (labeling)\'.");
				System.exit(1);
			}
			try{
				Integer.parseInt(labelingTime[0]);
			}catch(Exception e){
				System.err.println("Error in line " + (lineNum+3) + ": '" + line + "'");
				System.err.println("Error while parsing the running time for labeling the two datasets. Print the number of seconds followed by \'seconds (labeling)\'.");
				System.exit(1);
			}
			if(!labelingTime[1].equals("seconds")){
				System.err.println("Error in line " + (lineNum+3) + ": '" + line + "'");
				System.err.println("Error while parsing the running time for labeling the two datasets. Print the number of seconds followed by \'seconds (labeling)\'.");
				System.exit(1);
			}
			if(!labelingTime[2].equals("(labeling)")){
				System.err.println("Error in line " + (lineNum+3) + ": '" + line + "'");
				System.err.println("Error while parsing the running time for labeling the two datasets. Print the number of seconds followed by \'seconds (labeling)\'.");
				System.exit(1);
			}

			line = br.readLine();
			if(line == null){
				line = "";
			}
			String[] trainingAccuracy = line.split(" ");
			if(trainingAccuracy.length != 2){
				System.err.println("Error in line " + (lineNum+4) + ": '" + line + "'");
				System.err.println("Error while parsing the accuracy of the classifier on the training dataset. Print a decimal number between 0 and 1 followed by \'(training)\'.");
				System.exit(1);
			}
			try{
				// NaN needs its own test because every comparison with NaN is false, so the range
				// check alone would let it through. "Infinity" parses but fails the upper bound.
				// The catch handles text that is not a number. "0.93 (training)" passes, "1.2
				// (training)" fails.
				double accuracyNum = Double.parseDouble(trainingAccuracy[0]);
				if(Double.isNaN(accuracyNum) || accuracyNum < 0 || accuracyNum > 1){
					System.err.println("Error in line " + (lineNum+4) + ": '" + line + "'");
					System.err.println("Error while parsing the accuracy of the classifier on the training dataset. Print a decimal number between 0 and 1 followed by \'(training)\'.");
					System.exit(1);
				}
				if(!trainingAccuracy[1].equals("(training)")){
					System.err.println("Error in line " + (lineNum+4) + ": '" + line + "'");
					System.err.println("Error while parsing the accuracy of the classifier on the training dataset. Print a decimal number between 0 and 1 followed by \'(training)\'.");
					System.exit(1);
				}
			}catch(Exception e){
				System.err.println("Error in line " + (lineNum+4) + ": '" + line + "'");
				System.err.println("Error while parsing the accuracy of the classifier on the training dataset. Print a decimal number between 0 and 1 followed by \'(training)\'.");
				System.exit(1);				
			}

			line = br.readLine();
			if(line == null){
				line = "";
			}
			String[] testingAccuracy = line.split(" ");
			if(testingAccuracy.length != 2){
				System.err.println("Error in line " + (lineNum+5) + ": '" + line + "'");
				System.err.println("Error while parsing the accuracy of the classifier on the testing dataset. Print a decimal number between 0 and 1 followed by \'(testing)\'.");
				System.exit(1);
			}
			try{
				double accuracyNum = Double.parseDouble(testingAccuracy[0]);
				if(Double.isNaN(accuracyNum) || accuracyNum < 0 || accuracyNum > 1){
					System.err.println("Error in line " + (lineNum+5) + ": '" + line + "'");
					System.err.println("Error while parsing the accuracy of the classifier on the testing dataset. Print a decimal number between 0 and 1 followed by \'(testing)\'.");
					System.exit(1);
				}
				if(!testingAccuracy[1].equals("(testing)")){
					System.err.println("Error in line " + (lineNum+5) + ": '" + line + "'");
					System.err.println("Error while parsing the accuracy of the classifier on the testing dataset. Print a decimal number between 0 and 1 followed by \'(testing)\'.");
					System.exit(1);
				}
			}catch(Exception e){
				System.err.println("Error in line " + (lineNum+5) + ": '" + line + "'");
				System.err.println("Error while parsing the accuracy of the classifier on the testing dataset. Print a decimal number between 0 and 1 followed by \'(testing)\'.");
				System.exit(1);				
			}

			// Any further line, even an empty one, counts as extra output.
			if( (line = br.readLine()) != null ){
				System.err.println("Additional output detected: '" + line + "'. Only print what is required.");
				System.exit(1);	
			}

			System.out.println("Output validation was successful! Make sure the following numbers are correctly parsed:");
			// lineNum was decremented after the label loop, so the label count is one more
			System.out.println("Parsed " + (lineNum+1) + " labels for the testing dataset.");
			System.out.println("Parsed training running time: " + trainingTime[0] + " seconds");
			System.out.println("Parsed labeling running time: " + labelingTime[0] + " seconds");
			System.out.println("Parsed training accuracy: " + trainingAccuracy[0]);
			System.out.println("Parsed testing  accuracy: " + testingAccuracy[0]);
			
			return;
		}catch(IOException io){
			// A read failure prints the stack trace, and main returns without the summary and
			// without a status-1 exit.
			io.printStackTrace();
		}
	}
}
