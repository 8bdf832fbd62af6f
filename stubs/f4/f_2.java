// Stand-in for the file picker library (file type): a kind of file, told by its name.
package f4;

public interface f_2 {
    /** The type's name. */
    String a();

    /** Whether a file of this name is of this type. */
    boolean b(String fileName);
}
