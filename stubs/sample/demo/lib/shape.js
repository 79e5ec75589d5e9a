/**
 * A rectangle of the given size.
 */
function Shape(width, height) {
	this.width = width;
	this.height = height;
}

Shape.prototype.area = function() {
	return this.width * this.height;
};

Shape.prototype.scale = function(factor) {
	return new Shape(this.width * factor, this.height * factor);
};
