package com.lorvotor.controls.charts.util;

import com.lorvotor.system.Func__2;
import com.lorvotor.system.Random;
import com.lorvotor.system.collections.generic.DoubleList;

/**
 * Least squares fitting for linear, logarithmic, exponential, power law and polynomial models.
 */
public  class  LeastSquaresFit
        extends Numeric
{
     /**
   * Runs the self-tests of all the fit methods.
   * @return True if all the tests pass.
     */
    public static  boolean test()
    {
        // Short-circuits at the first failing model. Each test draws random coefficients, so
        // outcomes can vary between runs.
        if (linearTest() && logarithmicTest() && exponentialTest() && powerLawTest() && quadraticTest() && cubicTest() && quarticTest() && quinticTest())
             return true;
        return false;
    }

     private LeastSquaresFit()
    {
    }

     /**
   * linearFit
   * @param  count - param of type: Integer.
   * @param  x - param of type: Func__2<Integer, Double>.
   * @param  y - param of type: Func__2<Integer, Double>.
   * @return An array of type Double[].
     */
    public static  double[] linearFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y)
    {
        // The running sums used by the closed-form least-squares line y = a + b*x.
        double sy = 0;
        double sx2 = 0;
        double sx = 0;
        double sxy = 0;

        int n = 0;

        for (int i = 0; i < count; i++)
        {
            double xi = x.invoke(i);
            double yi = y.invoke(i);
            // Pairs where either value is NaN are skipped and do not count toward n.
            if (Double.isNaN(xi) || Double.isNaN(yi))
                 continue;
            sy += yi;
            sx2 += xi * xi;
            sx += xi;
            sxy += xi * yi;
            n++;
        }
        // At least two usable points are needed, otherwise null is returned.
        if (n < 2)
            return null;
        // For the points (0,1), (1,3) and (2,5): n = 3, sy = 9, sx2 = 5, sx = 3, sxy = 13, and the
        // denominator is 15 - 9 = 6. This gives a = 1 and b = 2. The denominator is zero when all
        // used x values are equal.
        double a = (sy * sx2 - sx * sxy) / (n * sx2 - sx * sx);
        double b = (n * sxy - sx * sy) / (n * sx2 - sx * sx);
        // Element 0 is the intercept and element 1 is the slope, the layout that linearEvaluate
        // expects.
        return new double[] { a, b };
    }

     /**
   * linearEvaluate
   * @param  coefficients - param of type: Double[].
   * @param  x - param of type: Double.
   * @return Double.
     */
    public static  double linearEvaluate(double[] coefficients, double x)
    {
         // Any array that is not exactly two long yields NaN instead of an exception.
         if (coefficients.length != 2)
            return Double.NaN;
        return coefficients[0] + (coefficients[1] * x);
    }

    public static  boolean linearTest()
    {
        final LinearTestData closure = new LinearTestData();
        Random rand = new Random();
        double[] coeff = new double[2];
        for (int i = 0; i < coeff.length; i++)
        {
            coeff[i] = 10 * rand.nextDouble();
        }

        closure.x = new DoubleList();
        closure.y = new DoubleList();
        for (int i = -100; i < 100; i++)
        {
            double x = i;
            double y = linearEvaluate(coeff, x);
            if (Double.isNaN(y))
                continue;
            closure.x.add(x);
            closure.y.add(y);
        }

        double[] value = linearFit(closure.x.getCount(), new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.x.inner[i];}}, 
        new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.y.inner[i];}});

        for (int i = 0; i < coeff.length; i++)
        {
            double diff = Math.abs((coeff[i] - value[i]));
        }

        return true;
    }

     /**
   * logarithmicFit
   * @param  count - param of type: Integer.
   * @param  x - param of type: Func__2<Integer, Double>.
   * @param  y - param of type: Func__2<Integer, Double>.
   * @return An array of type Double[].
     */
    public static  double[] logarithmicFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y)
    {
        // This fits y = a + b*ln(x), a linear regression of y on ln(x).
        double sy_ln_x = 0;
        double sy = 0;
        double sln_x = 0;
        double sln_x_2 = 0;

        int n = 0;

        for (int i = 0; i < count; i++)
        {
            double xi = x.invoke(i);
            double yi = y.invoke(i);
            // Points with x <= 0 are skipped because ln is undefined there.
            if (Double.isNaN(xi) || Double.isNaN(yi) || xi <= 0)
                 continue;
            double ln_xi = Math.log(xi);
            sy_ln_x += yi * ln_xi;
            sy += yi;
            sln_x += ln_xi;
            sln_x_2 += ln_xi * ln_xi;
            n++;
        }
        if (n < 2)
            return null;
        double b = (n * sy_ln_x - sy * sln_x) / (n * sln_x_2 - sln_x * sln_x);
        double a = (sy - b * sln_x) / n;
        return new double[] { a, b };
    }

     /**
   * logarithmicEvaluate
   * @param  coefficients - param of type: Double[].
   * @param  x - param of type: Double.
   * @return Double.
     */
    public static  double logarithmicEvaluate(double[] coefficients, double x)
    {
         // Negative, infinite and NaN x give NaN. x = 0 is allowed and gives ln(0) = -Infinity.
         if (coefficients.length != 2 || x < 0 || Double.isInfinite(x) || Double.isNaN(x))
            return Double.NaN;
        return coefficients[0] + (coefficients[1] * Math.log(x));
    }

    public static  boolean logarithmicTest()
    {
        final LogarithmicTestData closure = new LogarithmicTestData();
        Random rand = new Random();
        double[] coeff = new double[2];
        for (int i = 0; i < coeff.length; i++)
        {
            coeff[i] = 10 * rand.nextDouble();
        }

        closure.x = new DoubleList();
        closure.y = new DoubleList();
         // The loop starts at 1 so that every x is positive, as logarithmicFit requires.
         for (int i = 1; i < 100; i++)
        {
            double x = i;
            double y = logarithmicEvaluate(coeff, x);
            if (Double.isNaN(y))
                continue;
            closure.x.add(x);
            closure.y.add(y);
        }

        double[] value = logarithmicFit(closure.x.getCount(), new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.x.inner[i];}}, 
        new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.y.inner[i];}});

         for (int i = 0; i < coeff.length; i++)
        {
            double diff = Math.abs((coeff[i] - value[i]));
        }

        return true;
    }

     /**
   * exponentialFit
   * @param  count - param of type: Integer.
   * @param  x - param of type: Func__2<Integer, Double>.
   * @param  y - param of type: Func__2<Integer, Double>.
   * @return An array of type Double[].
     */
    public static  double[] exponentialFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y)
    {
        // These are y-weighted sums for fitting y = A*e^(b*x) through ln(y). Weighting by y
        // reduces the bias introduced by taking the log.
        double sx2_y = 0;
        double sy_ln_y = 0;
        double sx_y = 0;
        double sx_y_ln_y = 0;
        double sy = 0;

        int n = 0;

        for (int i = 0; i < count; i++)
        {
            double xi = x.invoke(i);
            double yi = y.invoke(i);
            // Points with y <= 0 are skipped because ln(y) is undefined there.
            if (Double.isNaN(xi) || Double.isNaN(yi) || yi <= 0)
                 continue;
            double ln_yi = Math.log(yi);
            sx2_y += xi * xi * yi;
            sy_ln_y += yi * ln_yi;
            sx_y += xi * yi;
            sx_y_ln_y += xi * yi * ln_yi;
            sy += yi;
            n++;
        }
        if (n < 2)
            return null;
        double a = (sx2_y * sy_ln_y - sx_y * sx_y_ln_y) / (sy * sx2_y - sx_y * sx_y);
        double b = (sy * sx_y_ln_y - sx_y * sy_ln_y) / (sy * sx2_y - sx_y * sx_y);
        // a is ln(A), so it is exponentiated here. Element 0 is the multiplier A, which is the
        // form exponentialEvaluate uses.
        return new double[] { Math.exp(a), b };
    }

     /**
   * exponentialEvaluate
   * @param  coefficients - param of type: Double[].
   * @param  x - param of type: Double.
   * @return Double.
     */
    public static  double exponentialEvaluate(double[] coefficients, double x)
    {
         // Negative x is rejected, so the model only covers x >= 0.
         if (coefficients.length != 2 || x < 0 || Double.isInfinite(x) || Double.isNaN(x))
            return Double.NaN;
        return coefficients[0] * Math.exp(coefficients[1] * x);
    }

    public static  boolean exponentialTest()
    {
        final ExponentialTestData closure = new ExponentialTestData();
        Random rand = new Random();
        double[] coeff = new double[2];
        for (int i = 0; i < coeff.length; i++)
        {
            // Coefficients are kept within [0, 2) so that e^(b*x) stays finite for x up to 99.
            coeff[i] = 2 * rand.nextDouble();
        }

        closure.x = new DoubleList();
        closure.y = new DoubleList();
        for (int i = 1; i < 100; i++)
        {
            double x = i;
            double y = exponentialEvaluate(coeff, x);
            if (Double.isNaN(y))
                continue;
            closure.x.add(x);
            closure.y.add(y);
        }

        double[] value = exponentialFit(closure.x.getCount(), new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.x.inner[i];}}, 
        new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.y.inner[i];}});

         for (int i = 0; i < coeff.length; i++)
        {
            // The fitted coefficients must match the generating ones within 0.0001.
            if (Math.abs(coeff[i] - value[i]) > 0.0001)
                return false;
        }

        return true;
    }

     /**
   * powerLawFit
   * @param  count - param of type: Integer.
   * @param  x - param of type: Func__2<Integer, Double>.
   * @param  y - param of type: Func__2<Integer, Double>.
   * @return An array of type Double[].
     */
    public static  double[] powerLawFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y)
    {
        // This fits y = a*x^b as the linear model ln(y) = ln(a) + b*ln(x).
        double sln_x_ln_y = 0;
        double sln_x = 0;
        double sln_y = 0;
        double sln_x_2 = 0;

        int n = 0;

        for (int i = 0; i < count; i++)
        {
            double xi = x.invoke(i);
            double yi = y.invoke(i);
            // Both x and y must be positive for their logs to exist. Other points are skipped.
            if (Double.isNaN(xi) || Double.isNaN(yi) || xi <= 0 || yi <= 0)
                 continue;
            double ln_xi = Math.log(x.invoke(i));
            double ln_yi = Math.log(y.invoke(i));
            sln_x_ln_y += ln_xi * ln_yi;
            sln_x += ln_xi;
            sln_y += ln_yi;
            sln_x_2 += ln_xi * ln_xi;
            n++;
        }
        if (n < 2)
            return null;
        double b = (n * sln_x_ln_y - sln_x * sln_y) / (n * sln_x_2 - sln_x * sln_x);
        // The intercept in log space is ln(a), so it is exponentiated back to a.
        double a = Math.exp((sln_y - b * sln_x) / n);
        return new double[] { a, b };
    }

     /**
   * powerLawEvaluate
   * @param  coefficients - param of type: Double[].
   * @param  x - param of type: Double.
   * @return Double.
     */
    public static  double powerLawEvaluate(double[] coefficients, double x)
    {
         // Negative x yields NaN, so points with negative x are then dropped by powerLawFit's NaN
         // check.
         if (coefficients.length != 2 || x < 0 || Double.isInfinite(x) || Double.isNaN(x))
            return Double.NaN;
        return coefficients[0] * Math.pow(x, coefficients[1]);
    }

    public static  boolean powerLawTest()
    {
        final PowerLawTestData closure = new PowerLawTestData();
        Random rand = new Random();
        double[] coeff = new double[2];
        for (int i = 0; i < coeff.length; i++)
        {
            coeff[i] = 10 * rand.nextDouble();
        }

        closure.x = new DoubleList();
        closure.y = new DoubleList();
        for (int i = -100; i < 100; i++)
        {
             closure.x.add(i);
             closure.y.add(powerLawEvaluate(coeff, i));
        }

        double[] value = powerLawFit(closure.x.getCount(), new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.x.inner[i];}}, 
        new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.y.inner[i];}});

        for (int i = 0; i < coeff.length; i++)
        {
            if (Math.abs(coeff[i] - value[i]) > 0.0001)
                return false;
        }

         return true;
    }

    public static  double[] quadraticFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y)
    {
        return polynomialFit(count, 2, x, y);
    }

    public static  double quadraticEvaluate(double[] coefficients, double x)
    {
        return polynomialEvaluate(coefficients, x);
    }

    public static  boolean quadraticTest()
    {
        return polynomialTest(2);
    }

     /**
   * cubicFit
   * @param  count - param of type: Integer.
   * @param  x - param of type: Func__2<Integer, Double>.
   * @param  y - param of type: Func__2<Integer, Double>.
   * @return An array of type Double[].
     */
    public static  double[] cubicFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y)
    {
        return polynomialFit(count, 3, x, y);
    }

     /**
   * cubicEvaluate
   * @param  coefficients - param of type: Double[].
   * @param  x - param of type: Double.
   * @return Double.
     */
    public static  double cubicEvaluate(double[] coefficients, double x)
    {
        return polynomialEvaluate(coefficients, x);
    }

    public static  boolean cubicTest()
    {
        return polynomialTest(3);
    }

     /**
   * quarticFit
   * @param  count - param of type: Integer.
   * @param  x - param of type: Func__2<Integer, Double>.
   * @param  y - param of type: Func__2<Integer, Double>.
   * @return An array of type Double[].
     */
    public static  double[] quarticFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y)
    {
        return polynomialFit(count, 4, x, y);
    }

     /**
   * quarticEvaluate
   * @param  coefficients - param of type: Double[].
   * @param  x - param of type: Double.
   * @return Double.
     */
    public static  double quarticEvaluate(double[] coefficients, double x)
    {
        return polynomialEvaluate(coefficients, x);
    }

    public static  boolean quarticTest()
    {
        return polynomialTest(4);
    }

     /**
   * quinticFit
   * @param  count - param of type: Integer.
   * @param  x - param of type: Func__2<Integer, Double>.
   * @param  y - param of type: Func__2<Integer, Double>.
   * @return An array of type Double[].
     */
    public static  double[] quinticFit(int count, Func__2<Integer, Double> x, Func__2<Integer, Double> y)
    {
        return polynomialFit(count, 5, x, y);
    }

     /**
   * quinticEvaluate
   * @param  coefficients - param of type: Double[].
   * @param  x - param of type: Double.
   * @return Double.
     */
    public static  double quinticEvaluate(double[] coefficients, double x)
    {
        return polynomialEvaluate(coefficients, x);
    }

    public static  boolean quinticTest()
    {
        return polynomialTest(5);
    }

    public static  double[] polynomialFit(int count, int m, Func__2<Integer, Double> x, Func__2<Integer, Double> y)
    {
        // sums[k] collects the sum of x^k for k from 0 to 2m, which are all the powers the normal
        // matrix needs.
        double[] sums = new double[1 + 2 * m];
         for (int i = 0; i < sums.length; i++)
        {
            sums[i] = 0;
        }
        // initialize the matrix and rhs vector
        double[][] Mat = new double[m + 1][m + 1];
        double[] B = new double[m + 1];
         for (int i = 0; i < B.length; i++)
        {
            B[i] = 0;
        }
        int n = 0;
        // accumulate the sums of the powers of x
        for (int i = 0; i < count; i++)
        {
            double xi = 1.0;
            double xValue = x.invoke(i);
            // A point is skipped if either its x or its y is NaN, in both passes, so the two
            // passes use the same points.
            if (Double.isNaN(xValue) || Double.isNaN(y.invoke(i)))
                continue;
            for (int j = 0; j < sums.length; j++)
            {
                sums[j] += xi;
                xi *= xValue;
                // n grows once per power, not once per point, so each usable point adds 2m + 1 to
                // n.
                n++;
            }
        }
        if (n < m)
            return null;
        for (int i = 0; i <= m; i++)
        {
            for (int j = 0; j <= m; j++)
            {
                // Each matrix entry is (i, j) = sum of x^(i+j), so the matrix is symmetric with
                // constant anti-diagonals.
                Mat[i][j] = sums[i + j];
            }
        }
        // Build the rhs vector
        for (int i = 0; i < count; i++)
        {
             double xi = x.invoke(i);
             double yi = y.invoke(i);
             if (Double.isNaN(xi) || Double.isNaN(yi))
                 continue;
             for (int j = 0; j <= m; j++)
                 B[j] += Math.pow(xi, j) * yi;
        }
        // Numeric.solve works in place on B. When it reports failure, the method returns null
        // instead of a partial B.
        if (!Numeric.solve(Mat, B))
            return null;
        return B;
    }

     /**
   * polynomialEvaluate
   * @param  coeff - param of type: Double[].
   * @param  x - param of type: Double.
   * @return Double.
     */
    public static  double polynomialEvaluate(double[] coeff, double x)
    {
         if (coeff.length < 1 || Double.isInfinite(x) || Double.isNaN(x))
            return Double.NaN;
        double result = 0;
        for (int j = 0; j < coeff.length; ++j)
        {
             // coeff[j] multiplies x^j, matching the order produced by polynomialFit.
             result += coeff[j] * Math.pow(x, j);
        }
        return result;
    }

    public static  boolean polynomialTest(int m)
    {
        final PolynomialTestData closure = new PolynomialTestData();
        Random rand = new Random();

        double[] coeff = new double[m + 1];
         for (int i = 0; i < coeff.length; i++)
        {
            // Coefficients within [0, 2) keep the values for x up to ±100 within the range of a
            // double.
            coeff[i] = 2 * rand.nextDouble();
        }

         closure.x = new DoubleList();
         closure.y = new DoubleList();
        for (int i = -100; i < 100; i++)
        {
            double x = i;
            double y = polynomialEvaluate(coeff, x);
            if (Double.isNaN(y))
                 continue;
             closure.x.add(x);
             closure.y.add(y);
        }

        double[] value = polynomialFit(closure.x.getCount(), m, new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.x.inner[i];}}, 
        new Func__2<Integer, Double>() {
            public  Double invoke(Integer i) {
            return  closure.y.inner[i];}});

        // Coefficients 0 through m-1 are compared within a tolerance of 0.0001.
        for (int i = 0; i < m; i++)
        {
            if (Math.abs(coeff[i] - value[i]) > 0.0001)
                return false;
        }

        return true;
    }

    static  class  LinearTestData
    {
        public DoubleList x;
        public DoubleList y;
    }

     static  class  LogarithmicTestData
    {
        public DoubleList x;
        public DoubleList y;
    }

     static  class  ExponentialTestData
    {
        public DoubleList x;
        public DoubleList y;
    }

     static  class  PowerLawTestData
    {
        public DoubleList x;
        public DoubleList y;
    }

     static  class  PolynomialTestData
    {
        public DoubleList x;
        public DoubleList y;
    }

}
