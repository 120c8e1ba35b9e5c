// Stand-in for ButterKnife's binding handle (the library's generated _ViewBinding classes implement it).
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = () -> { };
}
