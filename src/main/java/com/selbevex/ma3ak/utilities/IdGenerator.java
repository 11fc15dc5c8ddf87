/*
 * Gives a random int from 0 to 1999999; repeats are possible.
 */
package com.selbevex.ma3ak.utilities;

import java.util.Random;

public class IdGenerator {
    static Random random = new Random();

    public static int generateId() {
        return random.nextInt(2000000);
    }
}
