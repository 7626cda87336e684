/*
 * Shared path constants: the JVM working directory and the relative evaluation output folder.
 */
package evaluation;

public abstract class EvaluationParameters {

    public final static String WORKING_DIRECTORY = System.getProperty("user.dir");
    final static String EVALUATION_FOLDER = "..\\Evaluation\\";
}
