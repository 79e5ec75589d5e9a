var answer = 42;
var greeting = "Hello <world>";
var square = new Shape(2, 2);

function describe(shape) {
	return shape.width + "x" + shape.height;
}
