/*
 * Measures round-trip time by running the system ping command and parsing its summary line.
 * pingStatistic builds the command, execCommand runs it and collects all of its output, and then
 * the text after the min/avg/max/mdev label is split on slashes and the chosen field is rounded to
 * an int. A run, index or parse failure, or an unknown statistic, yields -1. Each call blocks
 * until ping exits, so keep it off the main thread.
 */
package app.ping.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Ping {
    /** minimum */
    private final static int STAT_MIN = 1;
    /** average */
    private final static int STAT_AVG = 2;
    /** maximum */
    private final static int STAT_MAX = 3;
    /** mdev */
    private final static int STAT_MDEV = 4;

    /**
     * With the 1-second -w deadline, ping exits at the deadline well before sending 4000 probes,
     * so one run lasts about a second.
     */
    private final static int DEFAULT_COUNT = 4000;
    private final static int DEFAULT_TIMEOUT = 1;

    public static int ping(String ipAddress) {
        return ping(ipAddress, STAT_AVG);
    }

    /**
     * statistic is 1 for min, 2 for average, 3 for max and 4 for mdev; the named constants are
     * private, so outside callers pass the numbers.
     */
    public static int ping(String ipAddress, int statistic) {
        return pingStatistic(ipAddress, statistic, DEFAULT_COUNT, DEFAULT_TIMEOUT);
    }

    public static int pingStatistic(String ipAddress, int statistic, int count, int timeout) {
        String strLine = execCommand(buildPingCommand(count, timeout, ipAddress));
        if (null != strLine) {
            int time;
            try {
                // the values follow the "min/avg/max/mdev = " label
                strLine = strLine.substring(strLine.indexOf("min/avg/max/mdev") + 19);
                // "min/avg/max/mdev" is 16 characters and " = " adds 3, hence 19; e.g. "rtt
                // min/avg/max/mdev = 10.1/12.6/15.0/1.2 ms" leaves "10.1/12.6/15.0/1.2 ms", so the
                // average field is 12.6, which rounds to 13.
                String[] strList = strLine.split("/");

                switch (statistic) {
                    case STAT_MIN:
                        time = Math.round(Float.parseFloat(strList[0]));
                        break;
                    case STAT_AVG:
                        time = Math.round(Float.parseFloat(strList[1]));
                        break;
                    case STAT_MAX:
                        time = Math.round(Float.parseFloat(strList[2]));
                        break;
                    case STAT_MDEV:
                        time = Math.round(Float.parseFloat(strList[3]));
                        break;
                    default:
                        time = -1;
                        break;
                }
                return time;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Execute the command and return its output, or null on an I/O failure
     */
    private static String execCommand(String command) {
        Process p = null;
        String strLine = null;
        InputStream is = null;
        BufferedReader br = null;

        try {
            // Runs the command directly rather than through a shell, splitting the string on
            // whitespace into arguments.
            p = Runtime.getRuntime().exec(command);
            is = p.getInputStream();

            br = new BufferedReader(new InputStreamReader(is));
            StringBuilder builder = new StringBuilder();
            // Reads until end of output, which blocks until the process closes its stdout; each
            // line is kept with a trailing newline.
            while (null != (strLine = br.readLine())) {
                builder.append(strLine);
                builder.append("\n");
            }
            br.close();
            is.close();

            strLine = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != p) {
                // Ends the process on every path, including after an IOException.
                p.destroy();
            }
        }
        return strLine;
    }

    /**
     * Construct the ping command
     *
     * @param count count
     * @param timeout Second
     * @param ipAddress IP address
     * @return Return the composed ping command
     */
    private static String buildPingCommand(int count, int timeout, String ipAddress) {
        // ping -c [count] -w [timeout] [ip/url]
        StringBuilder builder = new StringBuilder("ping");
        // With the defaults and a host h this yields "ping -c 4000 -w 1 h".
        builder.append(" -c ").append(count);
        builder.append(" -w ").append(timeout);
        builder.append(" ").append(ipAddress);
        return builder.toString();
    }
}
