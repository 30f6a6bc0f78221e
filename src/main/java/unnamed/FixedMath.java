package unnamed;

// 16.16 fixed point math

public final class FixedMath
{
    /** 
    * 1.0 in the 16.16 format
    */
    public static final int ONE = 1 << 16;

    /** 
    * pi/180 in the 16.16 format
    */
    private final static int DEG_TO_RAD = div( 205887,
                                                        11796480 );

    /** 
    * ln(1 + 2^-i) in the 16.16 format
    */
    private final static int LN_ONE_PLUS_INV_POW2[] =
                            new int[] {
                                        26573, 14624, 7719, 3973, 2017, 1016,
                                        510, 256, 128, 64, 32, 16, 8, 4, 2, 1,
                                        0, 0, 0
                                      };

    /** 
    * n * ln(2) in the 16.16 format
    */
    private final static int LN2_MULTIPLES[] =
                            new int[]{
                                        (0<<16), (45426<<0), (90852<<0),
                                        (136278<<0), (181704<<0), (227130<<0),
                                        (272557<<0), (317983<<0),
                                        (363409<<0), (408835<<0), (454261<<0),
                                        (499687<<0), (545113<<0), (590539<<0),
                                        (635965<<0), (681391<<0), (726817<<0)
                                     };

    /** 
    * Converts a fixed point number to integer.
    */
    public static int toInt( int fp )
    {
        // The arithmetic shift rounds toward negative infinity, e.g. -32768 (-0.5) gives -1.
        return (fp >> 16);
    }

    /** 
    * Converts an integer to fixed point number.
    */
    public static int fromInt( int i )
    {
        // Only integers in -32768..32767 fit; larger values overflow silently.
        return (i << 16);
    }

    /** 
    * Multiplies two fixed point numbers together.
    */
    public static int mul( int a, int b )
    {
        // The 64-bit product carries 32 fraction bits; shifting by 16 returns to 16.16, e.g.
        // 2.0*3.0 = 131072*196608 >> 16 = 393216 = 6.0.
        long m = (long)a * (long)b;
        return ((int)(m >> 16));
    }

    /// Divides two fixed point numbers.
    /**
    * @param a  The dividend
    * @param b  The divisor, 0 is undefined!
    * @return   The result a / b
    */
    public static int div( int a, int b )
    {
        // Shifting the dividend by 32 and the quotient back by 16 keeps 16 fraction bits, e.g.
        // div(ONE, 2*ONE) = 2^48 / 2^17 >> 16 = 32768 = 0.5.
        long d = ((long)a) << 32;
        return ((int)(d / b >> 16));
    }

    /** 
    * Calculates the square root of an int using the Babylonian method
    */
    public static int sqrt( int a )
    {
        // Starts from (a + 1.0) / 2 and always runs eight refinement steps with no convergence
        // check.
        int root = (a + ONE) >> 1;

        // Newton's method
        for( int i = 0; i < 8; ++ i )
        {
            root = (root + div( a, root )) >> 1;
        }

        return (root);
    }

    /**
    * Multiplies by pi/180, i.e. converts degrees to radians.
    */
    public static int toRadians( int a )
    {
        return mul( a, DEG_TO_RAD );
    }

    /// Calculates the sine of the angle using a quadric approximation.
    /**
    * Calculates the sine of the angle using a quadric approximation.
    * @param a angle in radians
    * @return sine value of the angle
    */
    public static int sin( int a )
    {
        // Expects a in [0, 2*pi]; the reduction maps it into the first quadrant and restores the
        // sign afterwards.
        int signFactor = 1;
        // Reduce the angle to [0, pi/2]; 102943, 205887, 308830 and 411774
        // are pi/2, pi, 3*pi/2 and 2*pi in the 16.16 format
        if( a > 102943 && a <= 205887 )
        {
            a = 205887 - a;
        }
        else if( a > 205887 && a <= 308830 )
        {
            a -= 205887;
            signFactor = -1;
        }
        else if( a > 308830 )
        {
                a = 411774 - a;
                signFactor = -1;
        }
        
        int r = a;
        int q;
        int aa = FixedMath.mul( a, a );

        // Evaluates a*(1 + aa*(498*aa - 10882)) in 16.16, i.e. about a*(1 - 0.166*a^2 +
        // 0.0076*a^4).
        a = FixedMath.mul( 498, aa );
        a -= 10882;
        a = FixedMath.mul( a, aa );
        q = a + ONE;
        r = FixedMath.mul( q, r );

        return signFactor * r; 
    }

    public static int cos( int a )
    {
        int signFactor = 1;
        // Reduce the angle to [0, pi/2]
        if( a > 102943 && a <= 205887 )
        {
            a = 205887 - a;
            signFactor = -1;
        }
        else if( a > 102943 && a <= 308830 )
        {
            a -= 205887;
            signFactor = -1;
        }
        else if( a > 308830 )
        {
                a = 411774 - a;
        }
        
        int q;
        int aa = FixedMath.mul( a, a );

        // Evaluates 1 + aa*(2328*aa - 32551) in 16.16, i.e. about 1 - 0.497*a^2 + 0.0355*a^4.
        a = FixedMath.mul( 2328, aa );
        a -= 32551;
        a = FixedMath.mul( a, aa );
        q = a + ONE;

       return q * signFactor;
    }
}
