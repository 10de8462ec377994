/*
 * Three loops over int arrays: raising values below 11 to 100 in place, exclusive prefix sums, and
 * a total.
 */
package app.math.arrays;

public class IntArrayUtils {
    public void replaceSmallValues(int[] values){
        for(int i = 0; i < values.length; i++){
            if(values[i] < 11){
                values[i] = 100;
            }
        }
    }

    public int[] computePrefixSums(int[] values){
        int sum = 0;
        int[] prefixSums = new int[values.length];
        for(int i = 0; i < values.length; i++){
            // The sum is stored before values[i] is added, so entries are exclusive: {2,3,4} gives
            // {0,2,5}.
            prefixSums[i] = sum;
            sum += values[i];
        }
        return prefixSums;
    }

    public int sum(int[] values){
        int sum = 0;
        for(int i = 0; i < values.length; i++){
            sum += values[i];
        }
        return sum;
    }
}
